/*
 * Keeps one expected MD5 string for each of eighteen evaluation resource paths, grouped as shared
 * db files, Chinese model files and English model files. The string constructor fills the fields
 * from a JSON object keyed by path, and saveMd5 updates one field and then writes every field back
 * under those same keys, so its output can be parsed again later. listPaths picks the paths that a
 * ShareType needs, and getMd5 looks up the stored hash for one of those paths. The class is also
 * Parcelable; writeToParcel and the Parcel constructor must read and write fields in the same
 * order.
 */
package com.solvaren.resource;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipMd5Entity implements Parcelable {
    /**
     * Only the Parcel constructor or outside code sets this; it is written to a Parcel as its enum
     * ordinal, or as -1 when null.
     */
    public ShareType shareType;
    public JSONObject resourceJson;

    /**
     * Each hash maps to exactly one path key used in parseJson, getMd5 and saveMd5, so adding a
     * resource means changing all three switches or key lists, plus the Parcel code and listPaths.
     */
    public String combDbMd5;
    public String commonBinMd5;
    public String simpleDictTxtMd5;
    public String chnCharUtf8DbMd5;
    public String chnPchaPydnnBinMd5;
    public String chnPchaPydnnCfgMd5;
    public String chnSntPydnnBinMd5;
    public String chnSntPydnnCfgMd5;
    public String chnWrdPydnnBinMd5;
    public String chnWrdPydnnCfgMd5;
    public String engPchaPydnnBinMd5;
    public String engPchaPydnnCfgMd5;
    public String engPredPydnnBinMd5;
    public String engPredPydnnCfgMd5;
    public String engSntPydnnBinMd5;
    public String engSntPydnnCfgMd5;
    public String engWrdPydnnBinMd5;
    public String engWrdPydnnCfgMd5;

    /**
     * Read from the stored JSON's isSaveSuccess flag; saveMd5 writes true into the stored JSON but
     * does not change this field itself.
     */
    public boolean isSaveSuccess = false;

    /**
     * Every hash stays null here, so getMd5 returns null for a known path until a value is parsed
     * or saved.
     */
    public ZipMd5Entity() {}

    /**
     * Any string with the path-keyed layout that saveMd5 produces can be passed here to rebuild
     * the entity.
     */
    public ZipMd5Entity(String json) {
        parseJson(json);
    }

    private void parseJson(String json) {
        // For null or empty input every hash stays null and isSaveSuccess stays false.
        if (TextUtils.isEmpty(json)) return;

        try {
            // Only this call can throw, so malformed JSON leaves every field untouched rather than
            // half filled.
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string for a missing key, so a parsed entity has ""
            // instead of null for absent hashes.
            this.combDbMd5 = jsonObject.optString("/eval/db/comb.db");
            this.commonBinMd5 = jsonObject.optString("/eval/db/common.bin");
            this.simpleDictTxtMd5 = jsonObject.optString("/eval/db/simple_dict.txt");
            this.chnCharUtf8DbMd5 = jsonObject.optString("/eval/db/chn.char_utf8.db");
            this.chnPchaPydnnBinMd5 = jsonObject.optString("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin");
            this.chnPchaPydnnCfgMd5 = jsonObject.optString("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg");
            this.chnSntPydnnBinMd5 = jsonObject.optString("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin");
            this.chnSntPydnnCfgMd5 = jsonObject.optString("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg");
            this.chnWrdPydnnBinMd5 = jsonObject.optString("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin");
            this.chnWrdPydnnCfgMd5 = jsonObject.optString("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg");
            this.engPchaPydnnBinMd5 = jsonObject.optString("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin");
            this.engPchaPydnnCfgMd5 = jsonObject.optString("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg");
            this.engPredPydnnBinMd5 = jsonObject.optString("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin");
            this.engPredPydnnCfgMd5 = jsonObject.optString("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg");
            this.engSntPydnnBinMd5 = jsonObject.optString("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin");
            this.engSntPydnnCfgMd5 = jsonObject.optString("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg");
            this.engWrdPydnnBinMd5 = jsonObject.optString("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin");
            this.engWrdPydnnCfgMd5 = jsonObject.optString("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg");
            // A missing or non-boolean flag becomes false.
            this.isSaveSuccess = jsonObject.optBoolean("isSaveSuccess");
        } catch (JSONException e) {
            // A parse failure is only printed; the caller gets an entity that looks the same as
            // one built from empty input.
            e.printStackTrace();
        }
    }

    // Resource paths needed for the given share type: the common db files plus the Chinese and/or English models.
    public static List<String> listPaths(ShareType shareType) {
        // The list order is db paths first, then Chinese, then English, and it is rebuilt on every
        // call, so callers may change it.
        List<String> list = new ArrayList<>();

        // A null shareType throws NullPointerException on this switch. SOURCE_BOTN yields 3+7+8 =
        // 18 paths, SOURCE_CH yields 3+7 = 10, and any other value falls to default for 3+8 = 11.
        switch (shareType) {
            case SOURCE_BOTN:
                addDbPaths(list);
                addChnPaths(list);
                addEngPaths(list);
                break;
            case SOURCE_CH:
                addDbPaths(list);
                addChnPaths(list);
                break;
            default:
                addDbPaths(list);
                addEngPaths(list);
        }
        return list;
    }

    /**
     * These three db files are in every list that listPaths returns.
     */
    private static void addDbPaths(List<String> list) {
        list.add("/eval/db/comb.db");
        list.add("/eval/db/common.bin");
        list.add("/eval/db/simple_dict.txt");
    }

    /**
     * The Chinese group also includes chn.char_utf8.db even though it sits under /eval/db, so it
     * is requested only when Chinese models are.
     */
    private static void addChnPaths(List<String> list) {
        list.add("/eval/db/chn.char_utf8.db");
        list.add("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin");
        list.add("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg");
        list.add("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin");
        list.add("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg");
        list.add("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin");
        list.add("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg");
    }

    /**
     * Each English model contributes a .bin and a .cfg pair, four models in all.
     */
    private static void addEngPaths(List<String> list) {
        list.add("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin");
        list.add("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg");
        list.add("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin");
        list.add("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg");
        list.add("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin");
        list.add("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg");
        list.add("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin");
        list.add("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg");
    }

    /**
     * Matching uses String.equals, so the path must be exact and case-sensitive, including the
     * leading slash.
     */
    public String getMd5(String resourcePath) {
        // An unknown path returns "", while a known path whose hash was never set returns null, so
        // callers see different values in those two cases.
        String md5 = "";
        // A null resourcePath throws NullPointerException here because switching on a String calls
        // its hashCode.
        switch (resourcePath) {
            case "/eval/db/comb.db":
                md5 = combDbMd5;
                break;
            case "/eval/db/common.bin":
                md5 = commonBinMd5;
                break;
            case "/eval/db/simple_dict.txt":
                md5 = simpleDictTxtMd5;
                break;
            case "/eval/db/chn.char_utf8.db":
                md5 = chnCharUtf8DbMd5;
                break;

            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin":
                md5 = chnPchaPydnnBinMd5;
                break;
            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg":
                md5 = chnPchaPydnnCfgMd5;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin":
                md5 = chnSntPydnnBinMd5;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg":
                md5 = chnSntPydnnCfgMd5;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin":
                md5 = chnWrdPydnnBinMd5;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg":
                md5 = chnWrdPydnnCfgMd5;
                break;

            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin":
                md5 = engPchaPydnnBinMd5;
                break;
            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg":
                md5 = engPchaPydnnCfgMd5;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin":
                md5 = engPredPydnnBinMd5;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg":
                md5 = engPredPydnnCfgMd5;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin":
                md5 = engSntPydnnBinMd5;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg":
                md5 = engSntPydnnCfgMd5;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin":
                md5 = engWrdPydnnBinMd5;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg":
                md5 = engWrdPydnnCfgMd5;
                break;
        }

        return md5;
    }

    /**
     * For example, saveMd5(sp, "/eval/db/common.bin", "abc") sets commonBinMd5 to "abc", then
     * stores a JSON object holding all eighteen hashes plus isSaveSuccess true as one string in
     * sp.
     */
    public void saveMd5(SharedPreferences sp, String resourcePath, String md5) {
        // An unrecognised path changes no field but still falls through to rewrite the whole
        // stored snapshot below.
        switch (resourcePath) {
            case "/eval/db/comb.db":
                this.combDbMd5 = md5;
                break;
            case "/eval/db/common.bin":
                this.commonBinMd5 = md5;
                break;
            case "/eval/db/simple_dict.txt":
                this.simpleDictTxtMd5 = md5;
                break;
            case "/eval/db/chn.char_utf8.db":
                this.chnCharUtf8DbMd5 = md5;
                break;

            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin":
                this.chnPchaPydnnBinMd5 = md5;
                break;
            case "/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg":
                this.chnPchaPydnnCfgMd5 = md5;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin":
                this.chnSntPydnnBinMd5 = md5;
                break;
            case "/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg":
                this.chnSntPydnnCfgMd5 = md5;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin":
                this.chnWrdPydnnBinMd5 = md5;
                break;
            case "/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg":
                this.chnWrdPydnnCfgMd5 = md5;
                break;

            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin":
                this.engPchaPydnnBinMd5 = md5;
                break;
            case "/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg":
                this.engPchaPydnnCfgMd5 = md5;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin":
                this.engPredPydnnBinMd5 = md5;
                break;
            case "/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg":
                this.engPredPydnnCfgMd5 = md5;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin":
                this.engSntPydnnBinMd5 = md5;
                break;
            case "/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg":
                this.engSntPydnnCfgMd5 = md5;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin":
                this.engWrdPydnnBinMd5 = md5;
                break;
            case "/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg":
                this.engWrdPydnnCfgMd5 = md5;
                break;
        }
        // The object is rebuilt from every field so that the stored string always reflects the
        // full current state, not just the one updated entry.
        JSONObject jsonObject = new JSONObject();
        try {
            // On Android, JSONObject.put with a null value removes the key, so hashes that are
            // still null are left out and come back as "" on the next parse.
            jsonObject.put("/eval/db/comb.db", combDbMd5);
            jsonObject.put("/eval/db/common.bin", commonBinMd5);
            jsonObject.put("/eval/db/simple_dict.txt", simpleDictTxtMd5);
            jsonObject.put("/eval/db/chn.char_utf8.db", chnCharUtf8DbMd5);
            jsonObject.put("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.bin", chnPchaPydnnBinMd5);
            jsonObject.put("/eval/bin/chn.pcha.pydnn.16bit/chn.pcha.pydnn.16bit.cfg", chnPchaPydnnCfgMd5);
            jsonObject.put("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.bin", chnSntPydnnBinMd5);
            jsonObject.put("/eval/bin/chn.snt.pydnn.16bit/chn.snt.pydnn.16bit.cfg", chnSntPydnnCfgMd5);
            jsonObject.put("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.bin", chnWrdPydnnBinMd5);
            jsonObject.put("/eval/bin/chn.wrd.pydnn.16bit/chn.wrd.pydnn.16bit.cfg", chnWrdPydnnCfgMd5);
            jsonObject.put("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.bin", engPchaPydnnBinMd5);
            jsonObject.put("/eval/bin/eng.pcha.pydnn.16bit/eng.pcha.pydnn.16bit.cfg", engPchaPydnnCfgMd5);
            jsonObject.put("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.bin", engPredPydnnBinMd5);
            jsonObject.put("/eval/bin/eng.pred.pydnn.16bit/eng.pred.pydnn.16bit.cfg", engPredPydnnCfgMd5);
            jsonObject.put("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.bin", engSntPydnnBinMd5);
            jsonObject.put("/eval/bin/eng.snt.pydnn.16bit/eng.snt.pydnn.16bit.cfg", engSntPydnnCfgMd5);
            jsonObject.put("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.bin", engWrdPydnnBinMd5);
            jsonObject.put("/eval/bin/eng.wrd.pydnn.16bit/eng.wrd.pydnn.16bit.cfg", engWrdPydnnCfgMd5);
            // Marks the stored snapshot as written; the parse path reads this key back into
            // isSaveSuccess.
            jsonObject.put("isSaveSuccess", true);

            // apply commits in memory at once and writes to disk asynchronously, replacing any
            // earlier value under this key.
            sp.edit().putString("ssound_sdk", jsonObject.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No file descriptors are written to the Parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints every hash plus shareType, resourceJson and isSaveSuccess, with null hashes shown as
     * the text null.
     */
    @Override
    public String toString() {
        return "ZipMD5Entity{" +
                "shareType=" + shareType +
                ", resourceJson=" + resourceJson +
                ", isSaveSuccess=" + isSaveSuccess +
                ", MD5_CombDB='" + combDbMd5 + '\'' +
                ", MD5_CommonBin='" + commonBinMd5 + '\'' +
                ", MD5_SimpleDictTxt='" + simpleDictTxtMd5 + '\'' +
                ", MD5_ShnCharUtf8Db='" + chnCharUtf8DbMd5 + '\'' +
                ", MD5_ChnPchaPydnnBin='" + chnPchaPydnnBinMd5 + '\'' +
                ", MD5_ChnPchaPydnnCfg='" + chnPchaPydnnCfgMd5 + '\'' +
                ", MD5_ChnSntPydnnBin='" + chnSntPydnnBinMd5 + '\'' +
                ", MD5_ChnSntPydnnCfg='" + chnSntPydnnCfgMd5 + '\'' +
                ", MD5_ChnWrdPydnnBin='" + chnWrdPydnnBinMd5 + '\'' +
                ", MD5_ChnWrdPydnnCfg='" + chnWrdPydnnCfgMd5 + '\'' +
                ", MD5_EngPchaPydnnBin='" + engPchaPydnnBinMd5 + '\'' +
                ", MD5_EngPchaPydnnCfg='" + engPchaPydnnCfgMd5 + '\'' +
                ", MD5_EngPredPydnnBin='" + engPredPydnnBinMd5 + '\'' +
                ", MD5_EngPredPydnnCfg='" + engPredPydnnCfgMd5 + '\'' +
                ", MD5_EngSntPydnnBin='" + engSntPydnnBinMd5 + '\'' +
                ", MD5_EngSntPydnnCfg='" + engSntPydnnCfgMd5 + '\'' +
                ", MD5_EngWrdPydnnBin='" + engWrdPydnnBinMd5 + '\'' +
                ", MD5_EngWrdPydnnCfg='" + engWrdPydnnCfgMd5 + '\'' +
                '}';
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, because
     * Parcel values have no names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Storing the ordinal ties the Parcel format to ShareType's declaration order; -1 stands
        // for null.
        dest.writeInt(this.shareType == null ? -1 : this.shareType.ordinal());
        // The boolean is written as one byte, 1 or 0, and read back by testing for nonzero.
        dest.writeByte(this.isSaveSuccess ? (byte) 1 : (byte) 0);
        // Null hashes are carried through writeString, and readString returns them as null.
        dest.writeString(this.combDbMd5);
        dest.writeString(this.commonBinMd5);
        dest.writeString(this.simpleDictTxtMd5);
        dest.writeString(this.chnCharUtf8DbMd5);
        dest.writeString(this.chnPchaPydnnBinMd5);
        dest.writeString(this.chnPchaPydnnCfgMd5);
        dest.writeString(this.chnSntPydnnBinMd5);
        dest.writeString(this.chnSntPydnnCfgMd5);
        dest.writeString(this.chnWrdPydnnBinMd5);
        dest.writeString(this.chnWrdPydnnCfgMd5);
        dest.writeString(this.engPchaPydnnBinMd5);
        dest.writeString(this.engPchaPydnnCfgMd5);
        dest.writeString(this.engPredPydnnBinMd5);
        dest.writeString(this.engPredPydnnCfgMd5);
        dest.writeString(this.engSntPydnnBinMd5);
        dest.writeString(this.engSntPydnnCfgMd5);
        dest.writeString(this.engWrdPydnnBinMd5);
        dest.writeString(this.engWrdPydnnCfgMd5);
    }

    /**
     * Used only by CREATOR; it reads fields in the same order writeToParcel wrote them.
     */
    protected ZipMd5Entity(Parcel in) {
        int tmpShareType = in.readInt();
        // Turns the ordinal back into a ShareType by indexing values(), or gives null for -1.
        this.shareType = tmpShareType == -1 ? null : ShareType.values()[tmpShareType];
        this.isSaveSuccess = in.readByte() != 0;
        this.combDbMd5 = in.readString();
        this.commonBinMd5 = in.readString();
        this.simpleDictTxtMd5 = in.readString();
        this.chnCharUtf8DbMd5 = in.readString();
        this.chnPchaPydnnBinMd5 = in.readString();
        this.chnPchaPydnnCfgMd5 = in.readString();
        this.chnSntPydnnBinMd5 = in.readString();
        this.chnSntPydnnCfgMd5 = in.readString();
        this.chnWrdPydnnBinMd5 = in.readString();
        this.chnWrdPydnnCfgMd5 = in.readString();
        this.engPchaPydnnBinMd5 = in.readString();
        this.engPchaPydnnCfgMd5 = in.readString();
        this.engPredPydnnBinMd5 = in.readString();
        this.engPredPydnnCfgMd5 = in.readString();
        this.engSntPydnnBinMd5 = in.readString();
        this.engSntPydnnCfgMd5 = in.readString();
        this.engWrdPydnnBinMd5 = in.readString();
        this.engWrdPydnnCfgMd5 = in.readString();
    }

    /**
     * Android finds this field by reflection to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ZipMd5Entity> CREATOR = new Creator<ZipMd5Entity>() {
        @Override
        public ZipMd5Entity createFromParcel(Parcel source) {
            return new ZipMd5Entity(source);
        }

        @Override
        public ZipMd5Entity[] newArray(int size) {
            // Returns an array with every slot null for the Parcel framework to fill.
            return new ZipMd5Entity[size];
        }
    };
}
