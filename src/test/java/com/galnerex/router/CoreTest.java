/*
 * Checks three router and event behaviours under Robolectric. A route method opens its screen, and
 * a screen on the base activity gets bus events only while it is alive. An unknown path is
 * reported to the callback's onLost and starts nothing. Each test builds its own activity, and the
 * assertions read what the shadowed application or activity recorded as started.
 */
package com.galnerex.router;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.login.R;
import com.galnerex.login.ui.forget.FindByEmailActivity;
import com.galnerex.router.callback.RouteCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /** A screen on the base class that keeps the events it is handed. */
    public static class ListeningActivity extends BaseActivity {
        /**
         * Event types in arrival order; the tests compare the whole list, so a duplicate delivery
         * would fail them.
         */
        final List<Integer> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_find_by_email);
        }

        @Override
        protected View initSkinView() {
            return null;
        }

        @Override
        public void onEventHandler(EventBusManager.MessageEvent event) {
            events.add(event.eventType);
        }
    }

    @Test
    public void findByEmailOpensByItsRoute() {
        ModuleRouter.getInstance().openFindByEmail();
        // Drains the main looper so any navigation work posted there has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FindByEmailActivity.class.getName(), started.getComponent().getClassName());
        // Builds the screen from the very intent the route produced, so its component and extras
        // match a real launch; finding title_bar shows the layout was inflated.
        FindByEmailActivity screen = Robolectric.buildActivity(FindByEmailActivity.class, started).setup().get();
        assertNotNull(screen.findViewById(R.id.title_bar));
    }

    @Test
    public void postedEventReachesScreenUntilItIsDestroyed() {
        ActivityController<ListeningActivity> controller = Robolectric.buildActivity(ListeningActivity.class).setup();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        // No looper idling happens between post and assertion, so delivery must complete inside
        // post itself.
        assertEquals(List.of(50000100), controller.get().events);

        // After destroy, the second event must not be added, so the list still holds only the
        // first type.
        controller.pause().stop().destroy();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
        assertEquals(List.of(50000100), controller.get().events);
    }

    @Test
    public void missingRouteReachesOnLost() {
        ListeningActivity host = Robolectric.buildActivity(ListeningActivity.class).setup().get();
        final List<String> lost = new ArrayList<>();
        // a path no screen has
        ARouter.getInstance().build("/h5/activity_missing").withString("url", "http://localhost/page").navigation(host, new RouteCallback() {
            @Override
            public void onLost(Postcard postcard) {
                lost.add(postcard.getPath());
            }
        });
        // Checked right after navigation returns, so onLost must have been called synchronously
        // with the path exactly as built.
        assertEquals(List.of("/h5/activity_missing"), lost);
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
    }
}
