/*
 * Robolectric tests of HomeActivity against a test backend, with a signed-in account that belongs
 * to a class. They cover tab titles and switching, keeping the chosen tab when the activity is
 * recreated, keeping the app secret out of standard output, sending JsBridge calls only to the
 * screen in front, and handling an expired session. setUp registers the class and gives it to the
 * account before signIn, and tearDown stops the backend. The helpers tab and shown read a TabView
 * child and the visible fragment, which every test inspects.
 */
package com.galnerex.caidou.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.widget.dialog.ConfirmDialog;
import com.example.ui.widget.tabview.TabView;
import com.galnerex.backend.Backend;
import com.galnerex.caidou.HomeActivity;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.ui.MyFragment;
import com.galnerex.shuren.R;
import com.galnerex.testing.TestApp;
import com.galnerex.zihai.ui.core.CaidouConfig;
import com.ixnevel.dubbing.ui.DubbingFragment;
import com.ixnevel.exercise.ui.ExerciseFragment;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.ui.HomeWorkFragment;
import com.ixnevel.pay.ui.VipCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Backend backend;
    private Backend.Account account;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        account = backend.addAccount("13812345678", "secret1", "小明");
        // Adds class 2001 to the backend's h5 routes; the account is given this id on the next
        // line.
        backend.h5.addClass("2001", "三年级一班", "实验小学");
        // Set before signIn so that the signed-in state includes the class id.
        account.classId = "2001";
        TestApp.signIn(account);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ViewGroup tab(TabView tabView, int index) {
        // Each tab is a ViewGroup: the tests read child 0 as its icon ImageView and child 1 as its
        // title TextView.
        return (ViewGroup) tabView.getChildAt(index);
    }

    private static Fragment shown(HomeActivity home) {
        // getFragments also returns the tab fragments that are attached but hidden, so visibility
        // is what picks the current tab. Returns null if no fragment is visible.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startShowsFiveTabsAndKeepsTheChosenOne() {
        // setup() takes the activity through create, start, resume and visible, so the first tab's
        // fragment is already in place.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TabView tabView = home.findViewById(R.id.tab_view);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabView.getChildCount(); i++) {
            titles.add(((TextView) tab(tabView, i).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("作业", "练习", "模考", "配音", "我"), titles);
        // Once started, the app configuration points at the test backend, so its requests go
        // there.
        assertEquals(backend.url(), AppConfig.getInstance().getBaseUrl());
        // Tab 0 is shown by default.
        assertTrue(shown(home) instanceof HomeWorkFragment);

        tab(tabView, 3).performClick();
        assertTrue(shown(home) instanceof DubbingFragment);
        assertEquals(3, home.tabPosition);
        // getCreatedFromResId reports which drawable the icon was made from; after the click, tab
        // 3 uses ic_skin_tab_video02.
        assertEquals(R.drawable.ic_skin_tab_video02,
                shadowOf(((ImageView) tab(tabView, 3).getChildAt(0)).getDrawable()).getCreatedFromResId());

        tab(tabView, 4).performClick();
        assertTrue(shown(home) instanceof MyFragment);
        assertEquals(4, home.tabPosition);

        // recreated (a rotation): the same tab shows, each shown tab's fragment once
        tab(tabView, 1).performClick();
        // recreate() destroys the activity and rebuilds it from saved state, as a rotation does.
        // Tab 1 was the last one chosen, so ExerciseFragment must come back.
        HomeActivity again = controller.recreate().get();
        assertTrue(shown(again) instanceof ExerciseFragment);
        // Tabs 0, 3, 4 and 1 have each been shown, which makes four fragments. A higher count
        // would mean recreation added copies next to the restored fragments.
        assertEquals(4, again.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void startLeavesTheProductSecretOutOfTheLog() {
        // The current secret is saved here and restored in finally, so later tests see the
        // original value.
        String secret = CaidouConfig.productSecret;
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        CaidouConfig.productSecret = "pr0d-secret";
        // Standard output is captured only during start-up, and finally restores it even if setup
        // throws.
        System.setOut(new PrintStream(log));
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
        } finally {
            System.setOut(out);
            CaidouConfig.productSecret = secret;
        }
        // The marker secret still reaches AppConfig, so the test separates using the secret from
        // printing it.
        assertEquals("pr0d-secret", AppConfig.getInstance().getAppSecret());
        // Passes only if nothing written to System.out during start-up contains the marker.
        assertFalse(log.toString().contains("pr0d-secret"));
    }

    @Test
    public void bridgeCallsActOnlyInTheShownTabOfTheScreenInFront() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Tab 1 becomes the shown tab, so only its bridge handling should act.
        tab(home.findViewById(R.id.tab_view), 1).performClick();
        JsBridge.getInstance().enterToDetailsPage("exam.html?id=7", -1);
        assertEquals(BrowserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null here means exactly one
        // activity was started, not one per tab.
        assertNull(shadowOf(home).getNextStartedActivity());

        // pause().stop() sends home to the background so that VipCenterActivity can be the screen
        // in front.
        controller.pause().stop();
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // With VipCenterActivity in front, the back call must finish that screen and leave home
        // running.
        JsBridge.getInstance().clickHomepageBack();
        assertTrue(vip.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndLogsOut() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The system's part: HomeActivity is the top screen of a foreground process.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Together with the process entry below, this makes the shadow ActivityManager report home
        // as the top activity of a foreground process.
        task.topActivity = new ComponentName(home, HomeActivity.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = home.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow returns these lists from its running-task and running-process queries.
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(am).setProcesses(Collections.singletonList(process));

        // Adds a paper with a record for the account, so the exam tab has data to request.
        backend.exam.addRecord(account, backend.exam.addPaper(
                backend.exam.addCity("华北", "北京").id, "期中模考", 0, 3600));
        // The session ends elsewhere: the dubbing tab's, then the exam tab's requests are answered 401.
        account.token = "expired-elsewhere";
        TabView tabView = home.findViewById(R.id.tab_view);
        // Opening the dubbing tab sends the first request with the stale token.
        tab(tabView, 3).performClick();
        // TestApp.await keeps the request and its reply moving until the confirm dialog is
        // showing.
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The number of dialogs shown so far is saved, so the later wait can recognise a new
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Dialog first = ShadowDialog.getShownDialogs().get(0);
        assertEquals("登录失效请重新登录",
                ((TextView) first.findViewById(R.id.dialog_message)).getText().toString());

        // The negative button closes the dialog and leaves home open.
        first.findViewById(R.id.dialog_negative).performClick();
        assertFalse(first.isShowing());
        assertFalse(home.isFinishing());

        // Tab 2 sends another rejected request, so the dialog must appear again even though the
        // first one was dismissed.
        tab(tabView, 2).performClick();
        TestApp.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        Dialog last = ShadowDialog.getLatestDialog();
        // The positive button logs out: home finishes, and the token and class number are reset to
        // empty strings.
        last.findViewById(R.id.dialog_positive).performClick();
        assertTrue(home.isFinishing());
        assertEquals("", AppConfig.getInstance().getToken());
        assertEquals("", ClassInfoManager.getInstance().getClassNumber());
    }
}
