/*
 * Exercises three engine pieces under Robolectric: EngineManager's init, start and stop cycle with
 * its result callback; the AudioPlayer singleton's callbacks under ShadowMediaPlayer; and
 * PreferenceStore keeping the chosen city across a rebuilt instance. The tests share no state. The
 * audio test advances the main looper clock by hand so media events fire without real waiting, and
 * freshStore clears the store's static singleton fields so the next getInstance reloads from
 * shared preferences.
 */
package com.ixnevel.mockexam.engine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.testing.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void engineIsReadyAfterItsLoadingDialogAndScoresARecording() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EngineManager manager = new EngineManager(screen);
        List<JSONObject> results = new ArrayList<>();
        manager.setResultCallback(results::add);
        manager.init();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Stopping and cancelling while the loading dialog is still showing must deliver no
        // result.
        manager.stop();
        manager.cancel();
        assertTrue(results.isEmpty());

        // start is called only once the loading dialog has closed, which marks the engine as
        // ready.
        TestApp.await(() -> !loading.isShowing());
        manager.start(new JSONObject().put("coreType", "en.sent.score").put("refText", "good morning"));
        // Lets some input be recorded before stop, which then delivers exactly one result.
        Thread.sleep(300);
        manager.stop();
        assertEquals(1, results.size());
        // no microphone source here: the silent line scores 0 (a spoken one scores in DubbingScreensTest)
        assertEquals(0, results.get(0).getJSONObject("result").getInt("overall"));
    }

    /**
     * Advances the main looper's clock and runs every task due in that window.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void audioPlayerReportsDurationAndCompletionAndStopsWhilePreparing() {
        String url = "http://localhost/exam/listen.mp3";
        // Registers 2000 ms of media with a 50 ms preparing delay. idleFor(100) passes preparation
        // so playback is running, and idleFor(3000) passes the end, giving the duration event and
        // then completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 50));
        List<String> events = new ArrayList<>();
        AudioPlayer player = AudioPlayer.getInstance();
        player.setCallback(new AudioStateCallback() {
            public void audioUrlDuration(long duration) { events.add("duration " + duration); }
            public void audioPlayCompelete() { events.add("complete"); }
            public void audioPlayError() { events.add("error"); }
        });
        player.play(true, url);
        idleFor(100);
        assertTrue(player.player.isPlaying());
        idleFor(3000);
        assertEquals(List.of("duration 2000", "complete"), events);

        events.clear();
        // play(false) arrives while the second play is still preparing. Playback stays off and no
        // completion fires, although the duration event is still reported.
        player.play(true, url);
        player.play(false, url);
        idleFor(3000);
        assertFalse(player.player.isPlaying());
        assertEquals(List.of("duration 2000"), events);
    }

    private static PreferenceStore freshStore() {
        // Both static fields are nulled so that getInstance builds a new store and reads
        // preferences again.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
        return PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void preferenceStoreKeepsTheChosenCity() {
        PreferenceStore store = freshStore();
        assertEquals("全部", store.getCurrentCity());
        assertEquals("", store.getCurrentCityId());
        store.setCurrentCity("苏州");
        store.setCurrentCityId("1007");
        // A rebuilt store returns the values just set, showing that they were persisted and not
        // only held in the old instance.
        store = freshStore();
        assertEquals("苏州", store.getCurrentCity());
        assertEquals("1007", store.getCurrentCityId());
    }
}
