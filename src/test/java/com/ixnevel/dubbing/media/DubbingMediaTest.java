/*
 * Exercises the dubbing media classes under Robolectric against a local test backend. AudioPlayer
 * runs over a shadowed MediaPlayer, while DubbingVideoDownloader and DownloadManager fetch real
 * bytes over HTTP. Each test gets a fresh backend holding one video, whose files are served under
 * dubbing/file/<videoKey>/ and addressed through fileUrl. Player and downloader callbacks append
 * short strings to the shared events list. Tests compare that list with the expected sequence,
 * polling with TestApp.await where the work finishes asynchronously.
 */
package com.ixnevel.dubbing.media;

import android.os.Looper;

import com.galnerex.backend.Backend;
import com.galnerex.backend.DubbingRoutes;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.dubbing.listener.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DubbingMediaTest {

    /**
     * Filled by the callback objects and read by TestApp.await polls, so it is synchronized:
     * asynchronous download callbacks and the test's reads can touch it at the same time.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Download targets go in the application's private files directory.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private Backend backend;
    private DubbingRoutes.Video video;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        // The only video in the backend; its served bytes, video.video and video.audio, are the
        // reference for the byte-for-byte checks below.
        video = backend.dubbing.addVideo("Hello", 4000, true, "1", "Hello world");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Every media file of the single video is requested through this route, keyed by its videoKey.
     * ShadowMediaPlayer data sources are registered with the same string so the shadow player
     * matches the URL.
     */
    private String fileUrl(String name) {
        return backend.url() + "dubbing/file/" + video.videoKey + "/" + name;
    }

    /**
     * Each callback becomes one text entry, e.g. a 2000 ms duration becomes "duration 2000", so a
     * whole run is checked with one list equality.
     */
    private AudioStateCallback audioEvents() {
        return new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long duration) {
                events.add("duration " + duration);
            }

            @Override
            public void audioPlayCompelete() {
                events.add("complete");
            }

            @Override
            public void audioPlayError() {
                events.add("error");
            }
        };
    }

    @Test
    public void audioPlayerPlaysReportsDurationAndCompletion() {
        // Registers the URL with the shadow player: 2000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fileUrl("audio.mp3")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioPlayer player = AudioPlayer.getInstance();
        AudioStateCallback callback = audioEvents();
        player.addCallback(callback);
        player.playOrStop(true, fileUrl("audio.mp3"));
        // Running queued main-thread work lets the zero-delay prepare finish, so the player is
        // already STARTED when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());

        // Advancing 2100 ms passes the 2000 ms end of the media, so completion fires after the
        // duration report. The callback is removed because the player comes from getInstance and
        // is shared with later tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        player.removeCallback(callback);
        assertEquals(List.of("duration 2000", "complete"), events);
    }

    @Test
    public void stopWhilePreparingStopsInsteadOfStarting() {
        // Here prepare takes 500 ms, so the stop request on the next call arrives while the player
        // is still preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fileUrl("audio.mp3")), new ShadowMediaPlayer.MediaInfo(2000, 500));
        AudioPlayer player = AudioPlayer.getInstance();
        player.playOrStop(true, fileUrl("audio.mp3"));
        player.playOrStop(false, fileUrl("audio.mp3"));
        // Idling 600 ms runs past the 500 ms prepare; the pending stop is expected to win, leaving
        // the player STOPPED and stopPending cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player.mediaPlayer).getState());
        assertFalse(player.stopPending);
    }

    /**
     * Entries carry the resource index and the target file name, e.g. "done 1 v.mp4", so both
     * order and destination are checked.
     */
    private DubbingVideoDownloader.DownloadCallback downloadEvents() {
        return new DubbingVideoDownloader.DownloadCallback() {
            @Override
            public void downloadFileFailed(int index) {
                events.add("failed " + index);
            }

            @Override
            public void downloadFileSuccess(int index, String path, String url) {
                events.add("done " + index + " " + new File(path).getName());
            }

            @Override
            public void downloadFileAllSuccess() {
                events.add("all");
            }
        };
    }

    @Test
    public void downloaderTakesResourcesInTurnAndNamesTheFailedOne() throws Exception {
        DubbingVideoDownloader downloader = new DubbingVideoDownloader(RuntimeEnvironment.getApplication());
        // Resources are numbered 1 and 2 with their own target paths. The expected events show
        // resource 1 reported before resource 2, then downloadFileAllSuccess once.
        downloader.setFirstResource(1, fileUrl("video.mp4"), new File(dir, "v.mp4").getPath());
        downloader.setSecondResource(2, fileUrl("audio.mp3"), new File(dir, "a.mp3").getPath());
        downloader.setCallback(downloadEvents());
        downloader.start();
        downloader.startNextDownload();
        // The downloads finish asynchronously, so the test waits for the "all" entry before
        // comparing.
        TestApp.await(() -> events.contains("all"));
        assertEquals(List.of("done 1 v.mp4", "done 2 a.mp3", "all"), events);
        // The audio file on disk must match the served bytes exactly, not merely exist.
        assertArrayEquals(video.audio, Files.readAllBytes(new File(dir, "a.mp3").toPath()));

        // a resource without its url is passed over; the failure is the one being downloaded
        events.clear();
        // reset() lets the same downloader take a new pair. The second url keeps the backend
        // address but swaps its http scheme for one that cannot be fetched, so only resource 2
        // fails.
        downloader.reset();
        downloader.setFirstResource(1, "", new File(dir, "v2.mp4").getPath());
        downloader.setSecondResource(2, backend.url().replace("http", "nosuch"), new File(dir, "a2.mp3").getPath());
        downloader.startNextDownload();
        // Any single entry ends the wait; the equality below then shows nothing else, not even
        // "all", was reported.
        TestApp.await(() -> !events.isEmpty());
        assertEquals(List.of("failed 2"), events);
    }

    @Test
    public void downloadManagerWritesOnlyAnHttp200Answer() throws Exception {
        // Entries are "failed", "files" or the bare file name passed to
        // downloadOneResourceSuccess.
        DownloadManager manager = new DownloadManager();
        manager.addListener(new DownloadListener() {
            @Override
            public void downloadFilesFailed(String key) {
                events.add("failed");
            }

            @Override
            public void downloadFilesSuccess(String key) {
                events.add("files");
            }

            @Override
            public void downloadOneResourceSuccess(String path) {
                events.add(new File(path).getName());
            }
        });
        File missing = new File(dir, "missing.mp4");
        // A path the backend does not serve; afterwards neither a file nor a success entry may
        // exist for it.
        manager.download(missing.getPath(), backend.url() + "no/such/file");
        // The target sits in a subdirectory that does not exist yet; the assertions show the
        // download creates it.
        File video = new File(dir, "sub/video.mp4");
        // taken once the download before it has ended (calls are dropped while one runs)
        TestApp.await(() -> {
            if (events.isEmpty()) {
                manager.download(video.getPath(), fileUrl("video.mp4"));
            }
            // Checking the full length too means the byte comparison below sees the finished file,
            // not just the first callback.
            return !events.isEmpty() && video.length() == this.video.video.length;
        });
        // The first entry is the video's name, so the failed request added nothing ahead of it.
        assertEquals("video.mp4", events.get(0));
        assertFalse(events.contains("missing.mp4") || missing.exists());
        assertArrayEquals(this.video.video, Files.readAllBytes(video.toPath()));
    }
}
