/*
 * Checks ZipMd5Entity, which keeps one MD5 string for each resource path. The tests cover building
 * it from JSON keyed by path, looking an MD5 up by path, listing the paths each ShareType covers,
 * saving a snapshot into SharedPreferences, and carrying it through a Parcel. Robolectric supplies
 * SharedPreferences and Parcel, so everything runs on the JVM. The three path constants serve both
 * as JSON keys and as lookup arguments, and each ShareType list holds a different subset of them.
 */
package com.solvaren.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZipMd5EntityTest {

    /**
     * COMB is in both language lists, CHN_SNT_BIN only in the Chinese one and ENG_WRD_CFG only in
     * the English one, as pathsFollowTheShareType asserts.
     */
    private static final String COMB = "/eval/db/comb.db";
    private static final String CHN_SNT_BIN = "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin";
    private static final String ENG_WRD_CFG = "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg";

    @Test
    public void jsonFillsTheFieldsThatGetMd5Reads() throws Exception {
        // isSaveSuccess travels in the same JSON object as the path keys, next to them rather than
        // nested.
        JSONObject json = new JSONObject().put(COMB, "c0mb").put(ENG_WRD_CFG, "e9c").put("isSaveSuccess", true);

        ZipMd5Entity entity = new ZipMd5Entity(json.toString());

        // The COMB key fills the combDbMd5 field directly, and getMd5 reads the same value back by
        // path.
        assertEquals("c0mb", entity.combDbMd5);
        assertEquals("e9c", entity.getMd5(ENG_WRD_CFG));
        // A known path with no JSON entry and a path that is not known at all both give "" here,
        // never null.
        assertEquals("", entity.getMd5(CHN_SNT_BIN));
        assertEquals("", entity.getMd5("/eval/db/unknown.db"));
        assertTrue(entity.isSaveSuccess);
        // Empty text is accepted without an exception and leaves isSaveSuccess false.
        assertFalse(new ZipMd5Entity("").isSaveSuccess);
    }

    @Test
    public void pathsFollowTheShareType() {
        List<String> both = ZipMd5Entity.listPaths(ShareType.SOURCE_BOTN);
        List<String> chinese = ZipMd5Entity.listPaths(ShareType.SOURCE_CH);
        List<String> english = ZipMd5Entity.listPaths(ShareType.SOURCE_EN);

        // 10 + 11 = 21 against 18: if the combined list repeats no path, three paths belong to
        // both languages, COMB among them.
        assertEquals(18, both.size());
        assertEquals(10, chinese.size());
        assertEquals(11, english.size());
        assertTrue(chinese.contains(COMB) && chinese.contains(CHN_SNT_BIN) && !chinese.contains(ENG_WRD_CFG));
        assertTrue(english.contains(COMB) && english.contains(ENG_WRD_CFG) && !english.contains(CHN_SNT_BIN));
        assertTrue(both.containsAll(chinese) && both.containsAll(english));
        // chn.char_utf8.db is Chinese only, so SOURCE_EN must leave it out.
        assertTrue(chinese.contains("/eval/db/chn.char_utf8.db") && !english.contains("/eval/db/chn.char_utf8.db"));
    }

    @Test
    public void saveMd5StoresTheWholeSnapshotAsSaved() {
        // The preferences file is named "ssound_sdk", the same as the key read back below.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ssound_sdk", Context.MODE_PRIVATE);
        ZipMd5Entity entity = new ZipMd5Entity();
        entity.combDbMd5 = "c0mb";

        // saveMd5 both sets the field for the path on the entity and writes the whole entity,
        // including the earlier combDbMd5, as one JSON string.
        entity.saveMd5(prefs, CHN_SNT_BIN, "5nt");

        ZipMd5Entity stored = new ZipMd5Entity(prefs.getString("ssound_sdk", null));
        assertEquals("5nt", entity.chnSntPydnnBinMd5);
        assertEquals("c0mb", stored.getMd5(COMB));
        assertEquals("5nt", stored.getMd5(CHN_SNT_BIN));
        assertEquals("", stored.getMd5(ENG_WRD_CFG));
        // The flag is true only in the written snapshot; the live entity keeps false, as the next
        // assertion shows.
        assertTrue(stored.isSaveSuccess);
        assertFalse(entity.isSaveSuccess);
    }

    @Test
    public void parcelKeepsShareTypeAndEveryMd5() throws Exception {
        ZipMd5Entity entity = new ZipMd5Entity(new JSONObject().put(COMB, "c0mb").put(CHN_SNT_BIN, "5nt")
                .put(ENG_WRD_CFG, "e9c").put("isSaveSuccess", true).toString());
        // shareType is set after construction because the JSON does not carry it, yet the parcel
        // must.
        entity.shareType = ShareType.SOURCE_CH;
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        // The parcel is rewound so that CREATOR reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);

        ZipMd5Entity copy = ZipMd5Entity.CREATOR.createFromParcel(parcel);

        assertEquals(ShareType.SOURCE_CH, copy.shareType);
        assertTrue(copy.isSaveSuccess);
        // Every path of the combined list is compared, so a path dropped by the parcel fails with
        // its own name as the message.
        for (String path : ZipMd5Entity.listPaths(ShareType.SOURCE_BOTN)) {
            assertEquals(path, entity.getMd5(path), copy.getMd5(path));
        }
        assertEquals(entity.chnCharUtf8DbMd5, copy.chnCharUtf8DbMd5);
        // resourceJson is not restored from the parcel: the copy has null even though the source
        // was built from JSON.
        assertNull(copy.resourceJson);
        parcel.recycle();
    }
}
