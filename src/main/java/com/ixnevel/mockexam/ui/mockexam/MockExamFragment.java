/*
 * The mock exam tab lists the current city, that city's papers and the pupil's answer records,
 * each as plain text rows built in code. onResume, and onHiddenChanged when the tab shows again,
 * read the city from PreferenceStore and reload both lists, so a city just chosen on the address
 * screen applies on return. The two loads run independently. Each rebuilds its layout only while
 * the fragment is still attached, and each row's click opens the paper home or the report screen.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.api.ExamApi;
import com.ixnevel.mockexam.engine.PreferenceStore;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.answer.AnswerPaperEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exam tab: the current city (tap: the city choice), that city's papers (tap: the paper's
 * home) and the pupil's records (tap a finished one: its report; an unfinished one: its paper).
 * Shown afresh each time the tab comes back, so a newly chosen city applies.
 */
public class MockExamFragment extends BaseFragment {

    private TextView cityView;
    private LinearLayout paperLayout;
    private LinearLayout recordLayout;

    public static MockExamFragment newInstance() {
        return new MockExamFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mock_exam;
    }

    @Override
    protected void setupViews() {
        cityView = (TextView) findViewById(R.id.exam_city);
        paperLayout = (LinearLayout) findViewById(R.id.paper_layout);
        recordLayout = (LinearLayout) findViewById(R.id.record_layout);
        // The address screen saves its choice; onResume picks it up when this tab comes back.
        cityView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MockExamAddressActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label and the paper request read the same store, so they always name the same city.
        PreferenceStore store = PreferenceStore.getInstance(getActivity());
        cityView.setText(store.getCurrentCity());
        loadPapers(store.getCurrentCityId());
        loadRecords();
    }

    /** The tab bar hides and shows the tab: shown again, it reloads as on a resume. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reuses onResume, so both paths load in the same way.
            onResume();
        }
    }

    /**
     * Holds only the access token; each load adds its own keys to its own map.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        return map;
    }

    /**
     * Appends a padded text row and returns it, so the caller can attach a click listener.
     */
    private TextView addRow(LinearLayout layout, String text) {
        TextView row = new TextView(getActivity());
        row.setPadding(32, 24, 32, 24);
        row.setText(text);
        layout.addView(row);
        return row;
    }

    private void loadPapers(String cityId) {
        Map<String, String> map = params();
        map.put("city_id", cityId);
        // Only the first page is requested; no other page is ever loaded here.
        map.put("page", "1");
        RetrofitRequestManager<MockExamItemPagerEntity> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(ExamApi.getInstance().getMockExamItemPager(map));
        manager.setObserverCallback(new ObserverCallback<MockExamItemPagerEntity>() {
            @Override
            public void onSuccess(MockExamItemPagerEntity data) {
                // The answer may arrive after the fragment has left its activity; the rows are
                // then left untouched.
                if (getActivity() == null) {
                    return;
                }
                // Clears the rows of the previous load, since every resume or show loads again.
                paperLayout.removeAllViews();
                for (AnswerPaperEntity paper : data.list) {
                    // The lambda captures paper, so each row opens its own paper's home by id.
                    addRow(paperLayout, paper.aname).setOnClickListener(
                            v -> AnswerHomeActivity.start(getActivity(), paper.id));
                }
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                ToastUtils.showShort(getActivity(), message);
            }
        });
        manager.subscribe();
    }

    /**
     * Runs alongside loadPapers; neither waits for the other.
     */
    private void loadRecords() {
        RetrofitRequestManager<List<MockExamRecordsEntity>> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(ExamApi.getInstance().getMockExamRecordList(params()));
        manager.setObserverCallback(new ObserverCallback<List<MockExamRecordsEntity>>() {
            @Override
            public void onSuccess(List<MockExamRecordsEntity> data) {
                if (getActivity() == null) {
                    return;
                }
                recordLayout.removeAllViews();
                for (MockExamRecordsEntity record : data) {
                    // Fixed when the row is built. Any status other than 1, 0 for example, counts
                    // as unfinished.
                    boolean finished = record.status == 1;
                    // A finished row shows the score with a points suffix; an unfinished one shows
                    // a not-finished label.
                    addRow(recordLayout, record.aname + "  " + (finished ? record.myScore + "分" : "未完成"))
                            .setOnClickListener(v -> {
                                if (finished) {
                                    // The record id serves as the report's result id.
                                    SchoolReportActivity.start(getActivity(), record.id);
                                } else {
                                    // The paper's home, whose start flow offers to continue the
                                    // unfinished record.
                                    AnswerHomeActivity.start(getActivity(), record.paperId);
                                }
                            });
                }
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                ToastUtils.showShort(getActivity(), message);
            }
        });
        manager.subscribe();
    }
}
