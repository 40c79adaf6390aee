/*
 * Checks how DynaimcVideoView sets its controls for fullscreen and normal screen modes and for
 * player states, using a plain Activity as host under Robolectric. The tap helper sends touches
 * through the view's dispatch path and then runs main-thread work, so anything the touch posts
 * takes effect before the assertions.
 */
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynaimcVideoViewTest {

    /** A finger down and up on the video, as the window hands them on. */
    private static void tap(View video) {
        // Both events share one down time, so they form a single gesture at point (10, 10).
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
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
        tap(view.surfaceContainer);
        assertEquals(View.GONE, view.bottomContainer.getVisibility());

        // Normal screen: playing shows the start button and hides the controls after a while; a
        // tap brings them back, the fullscreen button with them.
        view.fullscreenButton.performClick();
        // Pressing fullscreen and then back leaves normal screen mode, where the back button is
        // GONE.
        view.backButton.performClick();
        assertEquals(View.GONE, view.backButton.getVisibility());
        view.setUiWitStateAndScreen(BaseVideoView.STATE_PLAYING);
        assertEquals(View.VISIBLE, view.startButton.getVisibility());
        // Ten seconds of main-looper time lets the delayed hiding of the controls run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, view.bottomContainer.getVisibility());
        tap(view.surfaceContainer);
        assertTrue(view.fullscreenButton.isShown());

        // While buffering, the start button is INVISIBLE rather than GONE, so it still holds its
        // layout space.
        view.setUiWitStateAndScreen(BaseVideoView.STATE_BUFFERING);
        assertEquals(View.INVISIBLE, view.startButton.getVisibility());
    }
}
