package com.ixnevel.dubbing.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynaimcVideoViewTest {

    private static MotionEvent tap() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0);
    }

    @Test
    public void screenModeDecidesControlsAndTouches() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DynaimcVideoView view = new DynaimcVideoView(host);
        host.setContentView(view);

        // Fullscreen: back button and title, no fullscreen button; a tap hides the controls.
        view.setUp("http://localhost/v.mp4", BaseVideoView.SCREEN_FULLSCREEN, "Peppa");
        assertEquals(View.VISIBLE, view.backButton.getVisibility());
        assertEquals(View.VISIBLE, view.titleView.getVisibility());
        assertEquals(View.GONE, view.fullscreenButton.getVisibility());
        assertTrue(view.onTouch(view.surfaceContainer, tap()));
        assertEquals(View.GONE, view.bottomContainer.getVisibility());

        // Normal screen: touches pass on; playing shows the start button and hides the controls
        // after a while.
        view.fullscreenButton.performClick();
        view.backButton.performClick();
        assertEquals(View.GONE, view.backButton.getVisibility());
        assertFalse(view.onTouch(view.surfaceContainer, tap()));
        view.topContainer.setVisibility(View.VISIBLE);
        view.bottomContainer.setVisibility(View.VISIBLE);
        view.setUiWitStateAndScreen(BaseVideoView.STATE_PLAYING);
        assertEquals(View.VISIBLE, view.startButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, view.bottomContainer.getVisibility());

        view.setUiWitStateAndScreen(BaseVideoView.STATE_BUFFERING);
        assertEquals(View.INVISIBLE, view.startButton.getVisibility());
    }
}
