/*
 * Shows the score report for one answer result, identified by the result id that start puts into
 * the launching intent. onCreate reads that id and an is_h5 flag, then loadReport fetches the
 * answer home detail. On success the entity is stored and showReport fills in the score, the
 * per-category rows and the button labels, and attaches the click listeners. Those listeners call
 * back into the static on*Click methods, which choose between the H5 detail page, the pay page and
 * a new practice run based on isVip, the user type and the paper's vipNeed. Event 50000100
 * triggers a reload, and going back home posts event 50101 before finishing.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.AbnormalStateView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.api.ExamApi;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.mockexam.entity.answer.AnswerQuestionsEntity;
import com.galnerex.router.callback.RouteCallback;
import com.galnerex.router.ModuleRouter;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/mock_exam/activity_school_report")
public class SchoolReportActivity extends BaseActivity {

    private Button againButton;
    private Button backHomeButton;

    /**
     * Set only in the success callback of loadReport. showReport and openPractice read it, and the
     * click listeners that reach openPractice are attached only in showReport, after it is set.
     */
    private AnswerHomeEntity homeEntity;

    private LinearLayout bottomLayout;

    private LinearLayout answerLayout;
    private TextView openInfoView;
    private TextView maxScoreView;
    private TextView scoreView;
    /**
     * Read from the intent extra and used both as the result_id request parameter and as the input
     * to H5UrlBuilder.buildUrl.
     */
    private String resultId;

    private AbnormalStateView abnormalStateView;
    /**
     * Used only to hide the bottom layout. start never sets this extra, so it defaults to false
     * there and the bottom layout stays visible.
     */
    private boolean isH5;

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }


    /**
     * Puts the state view into loading, then requests the answer home detail. Success switches to
     * content and renders the report, and any failure switches to the error state. It may run
     * again on event 50000100, replacing homeEntity.
     */
    private void loadReport() {
        abnormalStateView.setState(AbnormalStateView.STATE_LOADING);

        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        map.put("result_id", resultId);
        // The VIP flag goes to the server as "1" or "0", taken from AppConfig rather than from the
        // loaded entity.
        map.put("is_vip", AppConfig.getInstance().isVip() ? "1" : "0");
        RetrofitRequestManager manager = new RetrofitRequestManager(this);
        manager.setSourceObservable(ExamApi.getInstance().getAnswerHomeDetail(map));
        manager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity answerHomeEntity) {
                onHomeLoaded(answerHomeEntity);
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                abnormalStateView.setState(AbnormalStateView.STATE_ERROR);
            }

            // A plain helper on the anonymous callback, not an override. It stores the entity on
            // the outer activity before showReport reads it.
            public void onHomeLoaded(AnswerHomeEntity entity) {
                abnormalStateView.setState(AbnormalStateView.STATE_CONTENT);
                SchoolReportActivity.this.homeEntity = entity;
                showReport();
            }
        });
        manager.subscribe();
    }

    /**
     * isVip is the value captured from homeEntity in showReport. A nonzero value opens the H5
     * detail URL. A value of 0 opens the same URL only for user type 1, and any other user type
     * goes to the openPage route instead.
     */
    private void openReportDetail(int isVip) {
        if (isVip == 0) {
            if (ClassInfoManager.getInstance().getUserType() == 1) {
                ModuleRouter.getInstance().openUrl(this, H5UrlBuilder.buildUrl(resultId),
                        new RouteCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                // onLost runs when the route has no target, so the user gets a
                                // toast instead of nothing happening.
                                ToastUtils.showShort(SchoolReportActivity.this, "缺少 galnerex-h5-interactive.aar");
                            }
                        });
            } else {
                ModuleRouter.getInstance().openPage(this,
                        new RouteCallback() {
                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                // When the routed page is missing, the app falls back to the
                                // configured pay page provider, or shows a toast if none is
                                // configured.
                                if (AppConfig.getInstance().getPayPageProvider() != null) {
                                    AppConfig.getInstance().getPayPageProvider().open();
                                } else {
                                    ToastUtils.showShort(SchoolReportActivity.this, "未添加支付页面");
                                }
                            }
                        });
            }
        } else {//查看详情
            ModuleRouter.getInstance().openUrl(this, H5UrlBuilder.buildUrl(resultId),
                    new RouteCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            ToastUtils.showShort(SchoolReportActivity.this, "缺少 galnerex-h5-interactive.aar");
                        }
                    });
        }
    }

    /**
     * The branches mirror the labels set in showReport. A non-VIP user who is not type 1 is routed
     * to the pay flow only when paper.vipNeed is 1. Every other case starts AnswerHomeActivity
     * with homeEntity.paper.id.
     */
    private void openPractice(int isVip, AnswerPaperEntity paper) {
        if (isVip == 0) {
            if (ClassInfoManager.getInstance().getUserType() == 1) {
                AnswerHomeActivity.start(this, homeEntity.paper.id);
            } else {
                if (paper.vipNeed == 1) {
                    ModuleRouter.getInstance().openPage(this,
                            new RouteCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    if (AppConfig.getInstance().getPayPageProvider() != null) {
                                        AppConfig.getInstance().getPayPageProvider().open();
                                    } else {
                                        ToastUtils.showShort(SchoolReportActivity.this, "未添加支付页面");
                                    }
                                }
                            });
                } else {
                    AnswerHomeActivity.start(this, homeEntity.paper.id);
                }
            }
        } else {//再练一次
            AnswerHomeActivity.start(this, homeEntity.paper.id);
        }
    }

    /**
     * @param resultId 作答结果id
     */
    public static void start(Activity activity, String resultId) {
        // The extra key must match the one read in onCreate, or resultId ends up null there.
        Intent intent = new Intent(activity, SchoolReportActivity.class);
        intent.putExtra("school_report_a.result_id", resultId);
        activity.startActivity(intent);
    }

    /**
     * Static entry point for the open-info listener. The view argument is not read.
     */
    static void onOpenInfoClick(SchoolReportActivity activity, int isVip, View view) {
        activity.openReportDetail(isVip);
    }

    static void onAgainClick(SchoolReportActivity activity, int isVip, AnswerPaperEntity paper, View view) {
        activity.openPractice(isVip, paper);
    }

    static void onBackHomeClick(SchoolReportActivity activity, View view) {
        // Static entry point for the back-home listener.
        activity.postCloseAndFinish();
    }

    /**
     * The null guard lets the call be made before the view has been looked up.
     */
    private void setOpenInfoText(String text) {
        if (openInfoView != null) {
            openInfoView.setText(text);
        }
    }

    /**
     * Runs after every successful load. It looks the views up again, clears answerLayout so a
     * reload does not append duplicate category rows, and re-attaches the listeners with the
     * current isVip and paper.
     */
    private void showReport() {
        answerLayout = findViewById(R.id.answer_layout);
        answerLayout.removeAllViews();
        againButton = findViewById(R.id.btn_again);
        backHomeButton = findViewById(R.id.btn_back_home);
        openInfoView = findViewById(R.id.open_info);
        final int isVip = homeEntity.isVip;
        final AnswerPaperEntity paper = homeEntity.paper;
        backHomeButton.setOnClickListener(SchoolReportBackHomeClickListener.create(this));
        againButton.setOnClickListener(SchoolReportAgainClickListener.create(this, isVip, paper));
        openInfoView.setOnClickListener(SchoolReportOpenInfoClickListener.create(this, isVip));

        // The label chooses "VIP查看详情" exactly when openReportDetail will take the openPage or pay
        // branch: isVip is 0 and the user type is not 1.
        if (isVip == 0) {
            if (ClassInfoManager.getInstance().getUserType() == 1) {
                setOpenInfoText("查看详情");
            } else {
                setOpenInfoText("VIP查看详情");
            }
        } else {
            setOpenInfoText("查看详情");
        }

        // The label rules match openPractice, so "VIP再练一次" appears only when that click would lead
        // to the pay flow.
        if (isVip == 0) {
            if (ClassInfoManager.getInstance().getUserType() == 1) {
                setAgainButtonText("再练一次");
            } else {
                if (paper.vipNeed == 1) {
                    setAgainButtonText("VIP再练一次");
                } else {
                    setAgainButtonText("再练一次");
                }
            }
        } else {
            setAgainButtonText("再练一次");
        }

        maxScoreView = findViewById(R.id.max_score);

        double max = homeEntity.paper.totalScore;
        maxScoreView.setText("试卷满分：" + max + "分");
        String myScore = homeEntity.paper.myScore;

        // myScore arrives as a string and must parse as a number here, or Double.parseDouble
        // throws.
        double score = Double.parseDouble(myScore);
        int scoreBackground;
        // The thresholds are relative to the full score. With max 100, a score of 85 or more is
        // green, 60 to just under 85 is blue, and anything below 60 is red.
        if (score >= max * 0.85) {
            scoreBackground = R.drawable.ic_score_video_green;
        } else if (score >= max * 0.6) {
            scoreBackground = R.drawable.ic_score_video_blue;
        } else {
            scoreBackground = R.drawable.ic_score_video_red;
        }
        // scoreView was looked up in onCreate, unlike the other views, which showReport looks up
        // itself.
        scoreView.setText(myScore);
        scoreView.setBackgroundResource(scoreBackground);

        for (int i = 0; i < homeEntity.category.size(); i++) {
            AnswerQuestionsEntity category = homeEntity.category.get(i);
            // The view is inflated without a parent, and addView below attaches it to
            // answerLayout.
            View categoryView = LayoutInflater.from(this).inflate(R.layout.view_answer_item, null);
            TextView categoryName = categoryView.findViewById(R.id.category_name);
            TextView questionNum = categoryView.findViewById(R.id.question_num);
            ImageView questionCompleted = categoryView.findViewById(R.id.question_completed);
            categoryName.setText(category.name + "（计" + category.totalScore + "分）");
            // In this report each row hides the completion icon and shows the category's score in
            // the question_num text instead.
            questionCompleted.setVisibility(View.GONE);
            questionNum.setVisibility(View.VISIBLE);
            questionNum.setText(category.score + "分");
            answerLayout.addView(categoryView);
        }
    }

    private void setAgainButtonText(String text) {
        if (againButton != null) {
            againButton.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_report);

        // Both extra keys must match what callers put into the intent. start sets only the result
        // id.
        resultId = getIntent().getStringExtra("school_report_a.result_id");
        isH5 = getIntent().getBooleanExtra("school_report_a.is_h5", false);
        getToolbar(true, "成绩单");
        scoreView = findViewById(R.id.fraction);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(isH5 ? View.GONE: View.VISIBLE);
        abnormalStateView = findViewById(R.id.abnormal_state_view);
        // The report is loaded last because loadReport immediately sets a state on
        // abnormalStateView, which must already be assigned.
        loadReport();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // This event reloads the report, and the rows are rebuilt from scratch by showReport.
            case 50000100:
                loadReport();
                break;
        }
    }


    final void postCloseAndFinish() {
        // The event is posted before finish so that listeners receive it as this screen closes.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50101));
        finish();
    }

}
