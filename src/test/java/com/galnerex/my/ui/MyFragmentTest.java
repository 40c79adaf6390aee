/*
 * Hosts MyFragment in a plain FragmentActivity, with a signed-in account on a test backend. The
 * test checks the name the fragment shows, which screen each entry opens, and that the name is
 * refreshed after an event bus message.
 */
package com.galnerex.my.ui;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.galnerex.backend.Backend;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.res;
import com.galnerex.my.ui.setting.ConvertCodeActivity;
import com.galnerex.my.ui.setting.FeedBack2Activity;
import com.galnerex.my.ui.setting.MyClassActivity;
import com.galnerex.my.ui.setting.SettingActivity;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.pay.ui.VipInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void showsTheNameAndOpensTheModuleScreens() throws Exception {
        Backend backend = TestApp.startBackend();
        TestApp.signIn(backend.addAccount("13812345678", "secret1", "小明"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        // commitNow attaches the fragment synchronously, so its views can be found on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = (TextView) host.findViewById(res.Id.my_name);
        assertEquals("小明", name.getText().toString());

        // entries[i] should open screens[i], so the two arrays must keep the same length and
        // order.
        int[] entries = {res.Id.my_setting, res.Id.my_class, res.Id.my_feedback, res.Id.my_convert_code,
                res.Id.my_vip};
        Class<?>[] screens = {SettingActivity.class, MyClassActivity.class, FeedBack2Activity.class,
                ConvertCodeActivity.class, VipInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            host.findViewById(entries[i]).performClick();
            // Idling runs any start posted to the main looper before the activity's start queue is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }

        // The stored name is changed first, then event 30000104 is posted. The view shows the new
        // name right after the post, without idling.
        ClassInfoManager.getInstance().setTrueName("小红");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000104));
        assertEquals("小红", name.getText().toString());
        backend.stop();
    }
}
