/*
 * Tests the homework tab, HomeWorkFragment, and the exercise tab built on it, hosted in a plain
 * FragmentActivity under Robolectric with a local backend that knows class 1234. show signs the
 * account in and adds the fragment, so each test sets classId or the network state first and then
 * shows the tab. The tab's content is a web view inside the webviewline container; web reads it
 * back so tests can see which URL was loaded and whether a reload replaced the view. The static
 * reload flags on HomeWorkFragment outlive a test, so tearDown resets them.
 */
package com.ixnevel.h5.ui;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnerex.backend.Backend;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.exercise.ui.ExerciseFragment;
import com.ixnevel.h5.R;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.util.H5UrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private Backend.Account pupil;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        backend.h5.addClass("1234", "三年二班", "实验小学");
        pupil = backend.addAccount("13800000001", "secret1", "Pupil");
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        backend.stop();
        // All three static flags are cleared in one chained assignment.
        HomeWorkFragment.reloadOnResume = HomeWorkFragment.reloadUnfinished = HomeWorkFragment.reloadPractice = false;
    }

    /**
     * Sign-in happens here, so fields set on the account earlier, such as classId, are what the
     * fragment sees. commitNow makes the fragment's view exist on return.
     */
    private <T extends HomeWorkFragment> T show(T fragment) {
        TestApp.signIn(pupil);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static View view(HomeWorkFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static WebView web(HomeWorkFragment fragment) {
        LinearLayout container = (LinearLayout) view(fragment, R.id.webviewline);
        // Null while the container holds no web view.
        return container.getChildCount() == 0 ? null : (WebView) container.getChildAt(0);
    }

    /**
     * Package-level so BrowserActivityTest can fetch pages too; it returns the whole response body
     * as text.
     */
    static String fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * Takes the next started activity, requires it to be BrowserActivity and returns its url
     * extra.
     */
    private String nextUrl() {
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }

    @Test
    public void offlineShowsNoNetworkUntilRefreshFindsItBack() {
        pupil.classId = "1234";
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, the tab shows only the no-network view: neither the web list nor
        // the add-class prompt.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeWorkFragment tab = show(HomeWorkFragment.newInstance());
        assertEquals(View.VISIBLE, view(tab, R.id.rv_no_network).getVisibility());
        assertEquals(View.GONE, view(tab, R.id.webviewline).getVisibility());
        assertEquals(View.GONE, view(tab, R.id.rv_add_class).getVisibility());

        // Once connected again, the refresh link hides the no-network and progress views and loads
        // buildWorkListUrl(0).
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        view(tab, R.id.text_fresh_homework).performClick();
        assertEquals(View.GONE, view(tab, R.id.rv_no_network).getVisibility());
        assertEquals(View.GONE, view(tab, R.id.progress_view).getVisibility());
        assertEquals(H5UrlBuilder.buildWorkListUrl(0), shadowOf(web(tab)).getLastLoadedUrl());
    }

    @Test
    public void noClassAsksForOneAndTheDialogChangesItOnTheBackend() {
        // An account without a classId gets the add-class prompt.
        HomeWorkFragment tab = show(HomeWorkFragment.newInstance());
        assertEquals(View.VISIBLE, view(tab, R.id.rv_add_class).getVisibility());
        assertEquals(View.GONE, view(tab, R.id.webviewline).getVisibility());

        view(tab, R.id.tv_addclass).performClick();
        // An empty number is refused with a toast before any request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("班级编号不能空", ShadowToast.getTextOfLatestToast());

        // 9999 is a class the backend lacks and is answered with 班级不存在. The padded " 1234 " is
        // expected to be trimmed and joined, setting the class id and name on the backend while
        // that toast stays the latest.
        for (String number : new String[]{"9999", " 1234 "}) {
            view(tab, R.id.tv_addclass).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.class_number)).setText(number);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        }
        TestApp.await(() -> "1234".equals(pupil.classId) && "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("三年二班", pupil.className);
        // joined on the tab: it keeps the class and shows the work list
        TestApp.await(() -> view(tab, R.id.webviewline).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(tab, R.id.rv_add_class).getVisibility());
    }

    @Test
    public void withAClassTheWorkListLoadsAndEventsReloadIt() throws Exception {
        pupil.classId = "1234";
        backend.h5.addWork("Unit 1 reading", "good morning", false);
        HomeWorkFragment tab = show(HomeWorkFragment.newInstance());
        WebView web = web(tab);
        assertEquals(View.VISIBLE, view(tab, R.id.webviewline).getVisibility());
        assertEquals(H5UrlBuilder.buildWorkListUrl(0), shadowOf(web).getLastLoadedUrl());
        assertSame(JsBridge.getInstance(), shadowOf(web).getJavascriptInterface("WebNativeBridge"));
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("Unit 1 reading"));

        // Each of the two event codes must reload the work list; loading about:blank first makes
        // the reload visible in getLastLoadedUrl.
        for (int event : new int[]{50000100, 60000100}) {
            web.loadUrl("about:blank");
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(event));
            assertEquals(H5UrlBuilder.buildWorkListUrl(0), shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void exerciseTabLoadsThePracticeListWithoutAClass() throws Exception {
        // A work added with true as the last argument, and no class: the exercise tab still loads
        // the practice URL, whose page includes an enterToDetailsPage call.
        backend.h5.addWork("Practice 1", "hello", true);
        ExerciseFragment tab = show(ExerciseFragment.newInstance());
        assertEquals(View.GONE, view(tab, R.id.rv_add_class).getVisibility());
        assertEquals(H5UrlBuilder.buildPracticeUrl(), shadowOf(web(tab)).getLastLoadedUrl());
        assertTrue(fetch(H5UrlBuilder.buildPracticeUrl()).contains("enterToDetailsPage"));
    }

    @Test
    public void bridgeCallsOpenTheExamScreenOrCloseTheHost() {
        pupil.classId = "1234";
        HomeWorkFragment tab = show(HomeWorkFragment.newInstance());
        JsBridge bridge = JsBridge.getInstance();
        // homeToExam opens the path as given; enterToDetailsPage with -1 opens it wrapped by
        // buildExamUrl, and with 3 it starts nothing.
        bridge.homeToExam("homework", "exam.html?id=7", "{\"id\":\"7\"}");
        assertEquals("exam.html?id=7", nextUrl());
        bridge.enterToDetailsPage("exam.html?id=7", -1);
        assertEquals(H5UrlBuilder.buildExamUrl("exam.html?id=7"), nextUrl());
        bridge.enterToDetailsPage("exam.html?id=7", 3);
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        // These bridge calls depend on tab.url. With buildWorkListUrl(1) the report opens; with
        // the practice URL, homeToExam starts nothing.
        tab.url = H5UrlBuilder.buildWorkListUrl(1);
        bridge.homeToExamDetails("homework", "report.html?result_id=7");
        assertEquals("report.html?result_id=7", nextUrl());
        tab.url = H5UrlBuilder.buildPracticeUrl();
        bridge.homeToExam("homework", "exam.html?id=7", "{}");
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        // clickHomepageBack finishes the host activity.
        bridge.clickHomepageBack();
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void classNumberZeroCountsAsNoClass() {
        // A class id of "0" is treated as no class.
        pupil.classId = "0";
        HomeWorkFragment tab = show(HomeWorkFragment.newInstance());
        assertEquals(View.VISIBLE, view(tab, R.id.rv_add_class).getVisibility());
    }

    @Test
    public void resumeReloadsOnlyForTheFlagsThatMatchThePage() {
        pupil.classId = "1234";
        HomeWorkFragment tab = show(HomeWorkFragment.newInstance());
        WebView first = web(tab);
        // reloadPractice has no effect on the work list: the same web view stays and the flag
        // remains set.
        HomeWorkFragment.reloadPractice = true;
        host.pause().resume();
        assertSame(first, web(tab));
        assertTrue(HomeWorkFragment.reloadPractice);

        // reloadUnfinished does apply: the web view is replaced and the flag cleared.
        HomeWorkFragment.reloadUnfinished = true;
        host.pause().resume();
        assertNotSame(first, web(tab));
        assertFalse(HomeWorkFragment.reloadUnfinished);

        // refreshState rebuilds the tab for the practice URL. There, reloadOnResume is cleared on
        // resume while the same web view stays.
        tab.url = H5UrlBuilder.buildPracticeUrl();
        tab.refreshState();
        WebView practice = web(tab);
        HomeWorkFragment.reloadPractice = false;
        HomeWorkFragment.reloadOnResume = true;
        host.pause().resume();
        assertSame(practice, web(tab));
        assertFalse(HomeWorkFragment.reloadOnResume);
    }
}
