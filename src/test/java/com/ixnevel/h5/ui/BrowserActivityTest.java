/*
 * Runs BrowserActivity, the screen that hosts an exam page for the native JsBridge, against a
 * local test backend. setUp adds one work, opens its exam URL through ModuleRouter and builds the
 * activity from the intent that call fires, so the screen gets the same extras as in the app.
 * JsBridge calls act as the page would, and every callback to the page shows up as a javascript:
 * URL loaded into the web view. pageCalls collects those URLs in order.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galnerex.backend.Backend;
import com.galnerex.backend.H5Routes;
import com.galnerex.router.ModuleRouter;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.widget.DynamicWebView;
import com.ixnevel.h5.R;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.util.H5UrlBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private ActivityController<BrowserActivity> screen;
    private DynamicWebView web;
    private H5Routes.Work work;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        work = backend.h5.addWork("Unit 2 speaking", "good morning teacher", false);
        // Idling runs any posted start before the resulting intent is read.
        ModuleRouter.getInstance().openH5Page(app, H5UrlBuilder.buildExamUrl("exam.html?id=" + work.id), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(BrowserActivity.class, started).setup();
        web = screen.get().findViewById(R.id.browser_web_view);
    }

    @After
    public void tearDown() {
        // The screen is taken down before the backend stops, so its teardown runs while the
        // backend is still up.
        screen.pause().stop().destroy();
        backend.stop();
    }

    /** Runs the main thread's tasks one at a time, with the page address after each. */
    private List<String> pageCalls() {
        // An entry is added after every task, even one that loaded nothing, so the list length
        // equals the number of tasks run.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> calls = new ArrayList<>();
        while (!looper.isIdle()) {
            looper.runOneTask();
            calls.add(shadowOf(web).getLastLoadedUrl());
        }
        return calls;
    }

    @Test
    public void recordsScoresAndPlaysBackForThePage() throws Exception {
        String page = H5UrlBuilder.buildExamUrl("exam.html?id=" + work.id);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The bridge singleton is registered under WebNativeBridge, the name the page calls it by.
        assertSame(JsBridge.getInstance(), shadowOf(web).getJavascriptInterface("WebNativeBridge"));
        // Fetching the exam page directly shows the backend served this work's text.
        assertTrue(HomeWorkTabTest.fetch(page).contains("good morning teacher"));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
        // Recording is started only after the screen's engineReady flag is set.
        TestApp.await(() -> screen.get().engineReady);

        // A sentence-score request for id q1, with about 300 ms of real time before the stop.
        JsBridge.getInstance().startRecord("{\"id\":\"q1\",\"coreType\":\"en.sent.score\",\"refText\":\"good morning teacher\"}");
        Thread.sleep(300);
        JsBridge.getInstance().stopRecord();
        List<String> calls = pageCalls();
        // Exactly three page callbacks come in order: recorded, the score JSON containing overall,
        // then evaluated, each tagged with q1.
        assertEquals(3, calls.size());
        assertEquals("javascript:getIsFinishedFromNative(\"record:q1\")", calls.get(0));
        String score = calls.get(1);
        assertTrue(score, score.startsWith("javascript:getResultFromNative(") && score.contains("overall"));
        assertEquals("javascript:getIsFinishedFromNative(\"evaluated:q1\")", calls.get(2));
        File wav = new File(app.getFilesDir(), "h5record/q1.wav");
        // More than 44 bytes means the WAV file holds samples beyond its standard 44-byte header.
        assertTrue(wav.length() > 44);

        // a later recording: the page is still told the record it played
        JsBridge.getInstance().startRecord("{\"id\":\"q2\",\"coreType\":\"en.sent.score\",\"refText\":\"good morning\"}");
        JsBridge.getInstance().stopRecord();
        pageCalls();
        // The player is given 1500 ms for q1's file, reported as getDurationFromNative("1500");
        // after 2 s of looper time the page hears played:q1.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        JsBridge.getInstance().newPlayRecord("q1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getDurationFromNative(\"1500\")", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("javascript:getIsFinishedFromNative(\"played:q1\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRequestThePageCannotReadComesBackAsAnError() throws Exception {
        // Text that is not JSON ends in an onError call whose first argument is -1.
        JsBridge.getInstance().startRecord("not json");
        List<String> calls = pageCalls();
        assertTrue(calls.get(calls.size() - 1).startsWith("javascript:onError(\"-1\""));
    }

    @Test
    public void backToTheListClosesTheScreen() {
        // The screen is finishing right after the call, with no looper run in between.
        JsBridge.getInstance().backToWorkListPage("7");
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void progressShowsWhileLoadingAndTheFirstFinishIsReportedOnce() {
        final List<Integer> progress = new ArrayList<>();
        final int[] finished = {0};
        web.setDynamicWebViewCallBack(new DynamicWebView.DynamicWebViewCallBack() {
            @Override
            public void onFirstPageFinished(WebView view) {
                finished[0]++;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.add(newProgress);
            }
        });
        // The progress bar is the web view's first child; hiding it first makes its return on
        // onPageStarted observable.
        ProgressBar bar = (ProgressBar) web.getChildAt(0);
        bar.setVisibility(View.GONE);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A progress of 5 reaches the callback as 20, while 60 passes unchanged; the bar shows the
        // last value.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 5);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(List.of(20, 60), progress);
        assertEquals(60, bar.getProgress());

        // onPageFinished is delivered twice: the first-finish callback counts once, the bar is
        // removed and isPageFinished turns true.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/");
        assertEquals(1, finished[0]);
        assertEquals(0, web.getChildCount());
        assertTrue(web.isPageFinished());
    }
}
