/*
 * Drives the mock exam screens against the in-process backend: the school report, the exam tab
 * fragment with its city picker, and the answer home with its start dialog. setUp signs in a fresh
 * account and clears PreferenceStore's static fields so each test starts from the default city.
 * Helpers wait for the AbnormalStateView to leave state 2 before reading views. Started intents
 * are read from the application shadow after idling the main looper, so each navigation check
 * consumes exactly one intent, in order. Tests change backend data directly through ExamRoutes and
 * then observe it through the screens.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.AbnormalStateView;
import com.galnerex.backend.Backend;
import com.galnerex.backend.ExamRoutes;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.engine.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import io.reactivex.schedulers.TestScheduler;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.galnerex.router.ModuleRouter.H5_PAGE;
import static com.galnerex.router.ModuleRouter.VIP_INFO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MockExamScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private ExamRoutes exam;
    private Backend.Account account;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        exam = backend.exam;
        account = backend.addAccount("13800000001", "123456", "小明");
        TestApp.signIn(account);
        // Without this, a city chosen in one test would carry into the next, and the exam tab test
        // expects the default city.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Every paper gets listen worth 40 and read worth 60, a full score of 100, which the score,
     * label and colour expectations rely on.
     */
    private ExamRoutes.Paper paper(String cityId, String name, int vipNeed) {
        ExamRoutes.Paper paper = exam.addPaper(cityId, name, vipNeed, 3600);
        exam.addQuestion(paper, "listen", "听力", 40);
        exam.addQuestion(paper, "read", "朗读", 60);
        return paper;
    }

    private SchoolReportActivity report(String resultId) {
        Intent intent = new Intent(app, SchoolReportActivity.class).putExtra("school_report_a.result_id", resultId);
        return loaded(Robolectric.buildActivity(SchoolReportActivity.class, intent).setup().get());
    }

    /**
     * State 2 is the loading state, as asserted while the IO scheduler is held. This waits for any
     * other state, which can be loaded (1) or error (3).
     */
    private static <T extends Activity> T loaded(T screen) {
        TestApp.await(() -> state(screen) != 2);
        return screen;
    }

    private static int state(Activity screen) {
        return ((AbnormalStateView) screen.findViewById(R.id.abnormal_state_view)).getState();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /**
     * Idles the main looper first so that navigation posted to it has run; the result is null when
     * nothing was started.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The route's screen was started, with the page's url where one is given. */
    private void assertRoute(String path, String url) {
        // Completion fills the Postcard's destination class from ARouter's route table without
        // navigating. When url is null the second assertion compares null with null, so the url
        // extra is not checked.
        Intent started = next();
        Postcard route = ARouter.getInstance().build(path);
        LogisticsCenter.completion(route);
        assertEquals(route.getDestination().getName(), started.getComponent().getClassName());
        assertEquals(url, url == null ? null : started.getStringExtra("url"));
    }

    /** The page the browser screen would load, as the backend serves it. */
    private static String fetch(String url) throws Exception {
        // Blocking request to the backend's page; it assumes the response has a body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /**
     * Checks the class of the next started intent and returns one string extra, which is null when
     * the name is absent.
     */
    private String started(Class<?> screen, String extra) {
        Intent started = next();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started.getStringExtra(extra);
    }

    @Test
    public void schoolReportShowsTheScoreByCategoryAndItsButtonsAct() throws Exception {
        account.vip = 1;
        // Signs in again so the app session picks up the vip flag just set.
        TestApp.signIn(account);
        ExamRoutes.Paper paper = paper("", "期中模考", 0);
        // The record scores 35 for listen and 52 for read, 87 in total.
        String resultId = exam.addRecord(account, paper, 35, 52).id;
        // Going through the ARouter route also checks that the route delivers the result id under
        // the expected extra key.
        ARouter.getInstance().build("/mock_exam/activity_school_report").withString("school_report_a.result_id", resultId)
                .navigation(Robolectric.buildActivity(Activity.class).setup().get());
        Intent intent = next();
        // The IO scheduler is replaced with a TestScheduler while the screen is set up, so its
        // request stays queued and state 2 can be seen. After reset, triggerActions releases the
        // queued request; later lookups get the normal scheduler again.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        SchoolReportActivity screen = Robolectric.buildActivity(SchoolReportActivity.class, intent).setup().get();
        assertEquals(2, state(screen));
        RxJavaPlugins.reset();
        io.triggerActions();
        assertEquals(1, state(loaded(screen)));

        // The full score is 40 + 60 shown with one decimal, and the fraction 35 + 52 = 87 is shown
        // without decimals.
        assertEquals("试卷满分：100.0分", text(screen, R.id.max_score));
        assertEquals("87", text(screen, R.id.fraction));
        ViewGroup rows = screen.findViewById(R.id.answer_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("听力（计40分）", text(rows.getChildAt(0).findViewById(R.id.category_name)));
        assertEquals("52分", text(rows.getChildAt(1).findViewById(R.id.question_num)));

        screen.findViewById(R.id.open_info).performClick();
        assertRoute(H5_PAGE, H5UrlBuilder.buildUrl(resultId));
        // The page served for the report url carries the paper name, the total and the score for
        // each category.
        assertTrue(fetch(H5UrlBuilder.buildUrl(resultId)).contains("期中模考 87 | 听力 35 | 朗读 52"));
        screen.findViewById(R.id.btn_again).performClick();
        assertEquals(paper.id, started(AnswerHomeActivity.class, "answer_home_a.paper_id"));
        List<Integer> events = new ArrayList<>();
        // Records the event types posted while the back-home button is clicked: exactly one event,
        // 50101, is expected, and the screen then finishes.
        EventBusManager.SubscriberListener home = event -> events.add(event.eventType);
        EventBusManager.getInstance().register(home);
        screen.findViewById(R.id.btn_back_home).performClick();
        EventBusManager.getInstance().unRegister(home);
        assertEquals(List.of(50101), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void schoolReportFailsToErrorStateAndReloadsOnEvent() {
        // A result id the backend does not know ends in error state 3.
        assertEquals(3, state(report("404")));
        ExamRoutes.Record record = exam.addRecord(account, paper("", "月考", 0), 30, 30);
        SchoolReportActivity screen = report(record.id);
        assertEquals("60", text(screen, R.id.fraction));
        // After the stored read score changes, event 50000100 makes the screen reload: it drops to
        // state 2 and then shows 30 + 55 = 85.
        record.scores.put("read", 55.0);
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        assertEquals(2, state(screen));
        assertEquals("85", text(loaded(screen), R.id.fraction));
    }

    @Test
    public void scoreColourChangesAt85And60PercentOfTheFullScore() {
        ExamRoutes.Paper paper = paper("", "期末模考", 0);
        // The totals are 85, 84.5, 60 and 59.5 out of 100, so each pair sits on either side of a
        // boundary: 85 and above is green, 60 up to below 85 is blue, and below 60 is red.
        double[][] scores = {{40, 45}, {40, 44.5}, {30, 30}, {30, 29.5}};
        int[] colours = {R.drawable.ic_score_video_green, R.drawable.ic_score_video_blue,
                R.drawable.ic_score_video_blue, R.drawable.ic_score_video_red};
        for (int i = 0; i < scores.length; i++) {
            SchoolReportActivity screen = report(exam.addRecord(account, paper, scores[i]).id);
            // getCreatedFromResId compares the background drawable's source resource id.
            assertEquals(colours[i], shadowOf(screen.findViewById(R.id.fraction).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void againAndDetailButtonsFollowVipUserTypeAndVipNeed() {
        // vip, user type, vipNeed -> again label (VIP: the pay page), detail label
        Object[][] cases = {{1, 0, 1, "再练一次", "查看详情"}, {0, 1, 1, "再练一次", "查看详情"},
                {0, 0, 1, "VIP再练一次", "VIP查看详情"}, {0, 0, 0, "再练一次", "VIP查看详情"}};
        // From these cases, the again button needs VIP only when vip and user type are both 0 and
        // vipNeed is 1. The detail button needs VIP whenever vip and user type are both 0,
        // whatever vipNeed is. Each case signs in again so the screen sees the changed flags.
        for (Object[] testCase : cases) {
            account.vip = (Integer) testCase[0];
            account.userType = (Integer) testCase[1];
            TestApp.signIn(account);
            ExamRoutes.Paper paper = paper("", "模考", (Integer) testCase[2]);
            SchoolReportActivity screen = report(exam.addRecord(account, paper, 20, 30).id);
            assertEquals(testCase[3], text(screen, R.id.btn_again));
            assertEquals(testCase[4], text(screen, R.id.open_info));
            screen.findViewById(R.id.btn_again).performClick();
            if (testCase[3].equals("VIP再练一次")) {
                assertRoute(VIP_INFO, null);
            } else {
                assertEquals(paper.id, started(AnswerHomeActivity.class, "answer_home_a.paper_id"));
            }
        }
    }

    @Test
    public void examTabPicksACityShowsItsPapersAndOpensPapersAndReports() {
        paper(exam.addCity("华东", "上海").id, "上海模考", 0);
        ExamRoutes.Paper paper = paper(exam.addCity("华北", "北京").id, "北京模考", 0);
        String resultId = exam.addRecord(account, paper, 30, 40).id;
        // The fragment is hosted in a plain FragmentActivity, and commitNow adds it synchronously
        // so its views exist right away.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MockExamFragment.newInstance()).commitNow();
        // getRootView reaches the whole tab view tree from one view inside it.
        View tab = host.get().findViewById(R.id.exam_city).getRootView();
        ViewGroup papers = tab.findViewById(R.id.paper_layout);
        ViewGroup records = tab.findViewById(R.id.record_layout);
        // With the default city, the papers of both cities are listed, along with the single
        // record.
        TestApp.await(() -> papers.getChildCount() == 2 && records.getChildCount() == 1);
        assertEquals("全部", text(tab.findViewById(R.id.exam_city)));
        // The record row shows the paper name and the total, 30 + 40 = 70.
        assertEquals("北京模考  70分", text(records.getChildAt(0)));
        records.getChildAt(0).performClick();
        assertEquals(resultId, started(SchoolReportActivity.class, "school_report_a.result_id"));

        tab.findViewById(R.id.exam_city).performClick();
        // The empty extra name only consumes the started intent and checks its class.
        started(MockExamAddressActivity.class, "");
        // The picker is built without the routed intent. Its adapter holds four items; child 2 is
        // the second area's header, and child 3, which is clicked, is the entry right after it.
        MockExamAddressActivity cities = Robolectric.buildActivity(MockExamAddressActivity.class).setup().get();
        RecyclerView list = cities.findViewById(R.id.recycler_view);
        TestApp.await(() -> list.getAdapter().getItemCount() == 4);
        // Gives the RecyclerView time to lay out its children so getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("华北", text(list.getChildAt(2)));
        list.getChildAt(3).performClick();
        assertTrue(cities.isFinishing());

        // Pause and resume make the tab reload using the city the picker stored, so only the
        // Beijing paper remains.
        host.pause().resume();
        TestApp.await(() -> papers.getChildCount() == 1);
        assertEquals("北京", text(tab.findViewById(R.id.exam_city)));
        assertEquals("北京模考", text(papers.getChildAt(0)));
        papers.getChildAt(0).performClick();
        assertEquals(paper.id, started(AnswerHomeActivity.class, "answer_home_a.paper_id"));

        // the tab bar hides the tab; a paper added meanwhile shows when the tab comes back
        FragmentManager tabs = host.get().getSupportFragmentManager();
        tabs.beginTransaction().hide(tabs.getFragments().get(0)).commitNow();
        paper(paper.cityId, "北京二模", 0);
        tabs.beginTransaction().show(tabs.getFragments().get(0)).commitNow();
        // Both Beijing papers are now expected: the one added before the tab was hidden and the
        // one added while it was hidden.
        TestApp.await(() -> papers.getChildCount() == 2);
    }

    private AnswerHomeActivity home(ExamRoutes.Paper paper) {
        Intent intent = new Intent(app, AnswerHomeActivity.class).putExtra("answer_home_a.paper_id", paper.id);
        return loaded(Robolectric.buildActivity(AnswerHomeActivity.class, intent).setup().get());
    }

    /** Start, answer the dialog with the button, wait for the answer page or the pay page to open. */
    private void start(AnswerHomeActivity screen, int button) {
        // Clearing toasts makes the wait below count only a toast raised by this start. Peeking
        // leaves the started intent in place for the caller's assertRoute to consume.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_start).performClick();
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestApp.await(() -> ShadowToast.shownToastCount() > 0 || shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void answerHomeShowsThePaperAndAsksBeforeVipPapersAndUnfinishedRecords() throws Exception {
        ExamRoutes.Paper paper = paper("", "期中模考", 0);
        // A null score array creates a record with no scores, which the answer home treats as
        // unfinished; the cast picks the array overload.
        String unfinished = exam.addRecord(account, paper, (double[]) null).id;
        AnswerHomeActivity screen = home(paper);
        assertEquals("期中模考", text(screen, R.id.answer_name));
        // The paper helper's 3600 seconds shows as 60 minutes, and the full score as 40 + 60.
        assertEquals("总分：100.0分", text(screen, R.id.answer_score));
        assertEquals("时间：60分钟", text(screen, R.id.answer_time));
        ViewGroup rows = screen.findViewById(R.id.answer_layout);
        assertEquals("朗读（计60分）", text(rows.getChildAt(1).findViewById(R.id.category_name)));
        // Each category holds a single question.
        assertEquals("1题", text(rows.getChildAt(1).findViewById(R.id.question_num)));

        // The positive button reopens the unfinished record, so no record is added. The negative
        // button then starts a fresh one at index 1.
        start(screen, BUTTON_POSITIVE);
        assertRoute(H5_PAGE, H5UrlBuilder.buildExamUrl("exam/answer.html?record_id=" + unfinished));
        assertEquals(1, exam.records.size());
        start(screen, BUTTON_NEGATIVE);
        String fresh = exam.records.get(1).id;
        assertRoute(H5_PAGE, H5UrlBuilder.buildExamUrl("exam/answer.html?record_id=" + fresh));
        assertTrue(fetch(H5UrlBuilder.buildExamUrl("exam/answer.html?record_id=" + fresh)).contains("期中模考 | 听力 1 | 朗读 2"));

        // A non-VIP account starting a vipNeed 1 paper is routed to VIP_INFO, and no record is
        // created.
        start(home(paper("", "VIP模考", 1)), BUTTON_POSITIVE);
        assertRoute(VIP_INFO, null);
        assertEquals(2, exam.records.size());
    }
}
