/*
 * Shows one paper's home screen and runs its start flow as a chain of requests. The request
 * callbacks live in sibling classes and call back into the package-private methods here. onCreate
 * reads the paper id, wires the title bar and start button, and has loadHome fetch the home data,
 * which onHomeLoaded turns into labels and one row per category. A start tap checks the VIP rule
 * and then asks for the latest record. AnswerHomeRecordCallback then calls startTest with a record
 * id or null, and the start answer opens the exam page through the router.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.router.ModuleRouter;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.api.ExamApi;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * A paper's home: its name, total score, time and questions by category, and the start button.
 * The request callbacks are classes of their own (AnswerHomeRecordCallback asks whether to go on with
 * an unfinished record), so this class declares no anonymous class.
 */
public class AnswerHomeActivity extends BaseActivity {

    private String paperId;
    /**
     * Set only by onHomeLoaded; stays null until the home loads, and after a failed load.
     */
    private AnswerHomeEntity homeEntity;
    private AbnormalStateView abnormalStateView;

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    /**
     * Writes the extra key that onCreate reads back; the two strings must match.
     */
    public static void start(Activity activity, String paperId) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra("answer_home_a.paper_id", paperId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_home);
        paperId = getIntent().getStringExtra("answer_home_a.paper_id");
        // The back arrow and the start button get listener objects that forward to the static
        // handlers below.
        TitleBarHelper.setup(this, "模考").setLeftClickListener(AnswerHomeBackClickListener.create(this));
        findViewById(R.id.btn_start).setOnClickListener(AnswerHomeClickListener.create(this));
        abnormalStateView = findViewById(R.id.abnormal_state_view);
        loadHome();
    }

    /**
     * Builds a fresh map on each call, so startTest can add record_id without affecting other
     * requests.
     */
    private Map<String, String> paperParams() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        map.put("paper_id", paperId);
        return map;
    }

    private void loadHome() {
        // Loading is shown until AnswerHomeLoadCallback calls onHomeLoaded or onHomeFailed.
        abnormalStateView.setState(AbnormalStateView.STATE_LOADING);
        RetrofitRequestManager<AnswerHomeEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(ExamApi.getInstance().getAnswerHome(paperParams()));
        manager.setObserverCallback(AnswerHomeLoadCallback.create(this));
        manager.subscribe();
    }

    void onHomeLoaded(AnswerHomeEntity entity) {
        abnormalStateView.setState(AbnormalStateView.STATE_CONTENT);
        // Kept for the start tap, which reads isVip and paper.vipNeed from it.
        homeEntity = entity;
        AnswerPaperEntity paper = entity.paper;
        ((TextView) findViewById(R.id.answer_name)).setText(paper.aname);
        ((TextView) findViewById(R.id.answer_score)).setText("总分：" + paper.totalScore + "分");
        ((TextView) findViewById(R.id.answer_time)).setText("时间：" + paper.totalTime / 60 + "分钟");
        LinearLayout answerLayout = findViewById(R.id.answer_layout);
        // Clears the rows of an earlier load so that category rows do not pile up.
        answerLayout.removeAllViews();
        for (AnswerQuestionsEntity category : entity.category) {
            View categoryView = LayoutInflater.from(this).inflate(R.layout.view_answer_item, null);
            ((TextView) categoryView.findViewById(R.id.category_name)).setText(category.name + "（计" + category.totalScore + "分）");
            ((TextView) categoryView.findViewById(R.id.question_num)).setText(category.quantity + "题");
            ImageView questionCompleted = categoryView.findViewById(R.id.question_completed);
            // The tick shows only when the category has questions and all are done. Quantity 5
            // with completed 5 shows it, completed 4 hides it, and quantity 0 hides it even though
            // 0 >= 0.
            questionCompleted.setVisibility(category.quantity > 0 && category.completed >= category.quantity ? View.VISIBLE : View.GONE);
            answerLayout.addView(categoryView);
        }
    }

    void onHomeFailed() {
        abnormalStateView.setState(AbnormalStateView.STATE_ERROR);
    }

    /** Not VIP, not user type 1 and a VIP paper: asks to open VIP; else looks for an unfinished record. */
    private void onStartClick() {
        // Taps before the home has loaded, or after a failed load, do nothing.
        if (homeEntity == null) {
            return;
        }
        // All three conditions must hold to block the start. A pupil of user type 1, a VIP pupil,
        // or a paper whose vipNeed is not 1 goes straight on to the record check.
        if (homeEntity.isVip == 0 && ClassInfoManager.getInstance().getUserType() != 1 && homeEntity.paper.vipNeed == 1) {
            new AlertDialog.Builder(this)
                    .setMessage("该试卷需开通VIP后作答")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("开通VIP", AnswerHomeDialogListener.create(this))
                    .show();
            return;
        }
        // The record callback is created with new on each tap because it keeps the fetched record
        // for the dialog's continue button.
        RetrofitRequestManager<MockExamRecordsEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(ExamApi.getInstance().getMockExamRecord(paperParams()));
        manager.setObserverCallback(new AnswerHomeRecordCallback(this));
        manager.subscribe();
    }

    /** Starts the paper: in the given unfinished record, or (null) in a new one. */
    void startTest(String recordId) {
        Map<String, String> map = paperParams();
        // With null, record_id is left out of the request; otherwise the given record is sent so
        // that it is resumed.
        if (recordId != null) {
            map.put("record_id", recordId);
        }
        RetrofitRequestManager<StartTestPagerEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(ExamApi.getInstance().startTestPager(map));
        manager.setObserverCallback(AnswerHomeStartCallback.create(this));
        manager.subscribe();
    }

    void openTest(StartTestPagerEntity entity) {
        // pay false makes the route callback report the missing H5 module instead of opening the
        // pay page.
        ModuleRouter.getInstance().openUrl(this, H5UrlBuilder.buildExamUrl(entity.url), AnswerHomeRouteCallback.create(this, false));
    }

    /**
     * The dialog and button arguments are unused; pay true makes a lost route fall back to the pay
     * page provider.
     */
    static void onVipDialogConfirm(AnswerHomeActivity activity, DialogInterface dialog, int which) {
        ModuleRouter.getInstance().openPage(activity, AnswerHomeRouteCallback.create(activity, true));
    }

    static void onBackClick(AnswerHomeActivity activity, View view) {
        activity.finish();
    }

    /**
     * Filters by view id; in onCreate this listener is set only on btn_start.
     */
    static void onViewClick(AnswerHomeActivity activity, View view) {
        if (view.getId() == R.id.btn_start) {
            activity.onStartClick();
        }
    }
}
