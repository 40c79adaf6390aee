/*
 * Lists the pupil's dubbing records. onCreate builds a vertical list, attaches an adapter that
 * starts with no data, and turns on pull-to-refresh. Each refresh that BaseActivity hands to
 * onRefresh asks the server for the records with the stored token. The result or the failure goes
 * to the adapter with the same refresh state, and the refresh indicator is closed either way.
 */
package com.ixnevel.dubbing.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.adapter.DubbingHistoryAdapter;
import com.ixnevel.dubbing.network.DubbingNetworkManager;
import com.ixnevel.res.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pupil's past dubbings, newest first, each with its score.
 */
public class DubbingHistoryActivity extends BaseActivity {

    /**
     * Filled only by onRefresh's callbacks, so it holds nothing until the first request succeeds.
     */
    private DubbingHistoryAdapter mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DubbingHistoryActivity.class));
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing);
        getToolbar(true, "配音记录");
        // mRecyclerView is the base class's field, and it must exist before the adapter is set on
        // it below.
        mRecyclerView = getLinearLayoutRecyclerView(RecyclerView.VERTICAL, true);
        mAdapter = new DubbingHistoryAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        // Turns on the pull-to-refresh layout whose refreshes arrive in onRefresh.
        getSwipeRefreshLayout(true, false);
    }

    @Override
    protected void onRefresh(int refreshState) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getInstance().getToken());
        RetrofitRequestManager<List<VideoDubrecordEntity>> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(DubbingNetworkManager.getInstance().getDubbingRecords(params));
        manager.setObserverCallback(new ObserverCallback<List<VideoDubrecordEntity>>() {
            @Override
            public void onSuccess(List<VideoDubrecordEntity> data) {
                // The refresh state from the request travels with the data, so the adapter handles
                // this answer as the kind of load that asked for it.
                mAdapter.setData(refreshState, data, mRecyclerView);
                // Both paths close the indicator, so it never stays spinning after an answer.
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                // The adapter gets the same refresh state as on success, so it can match the
                // failure to its request.
                mAdapter.onLoadFailed(refreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(DubbingHistoryActivity.this, "网络错误：" + message);
            }
        });
        // Nothing is sent until subscribe, so the source and the callback must be set before this
        // call.
        manager.subscribe();
    }
}
