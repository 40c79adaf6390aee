/*
 * Builds the dubbing tab from four requests sent together on each refresh. The pupil's settings
 * update the VIP flag and redraw the grid, the system info supplies the notice, the recommended
 * videos fill the free row, and the old-style RequestUtil loads page 1 of the VIP-only videos into
 * the grid. Only that last request closes the pull-to-refresh spinner. A grid item opens its
 * detail when it is free or the saved VIP status is 1, and opens the VIP page otherwise.
 */
package com.ixnevel.dubbing.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.state.ErrorViewConfig;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.router.ModuleRouter;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.dubbing.adapter.DubbingVipVideoAdapter;
import com.ixnevel.dubbing.adapter.HorizontalDubbingVideoAdapter;
import com.ixnevel.dubbing.network.DubbingNetworkManager;
import com.ixnevel.res.R;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.reactivex.Observable;

/**
 * The dubbing tab: the backend's notice, the free videos in a row, the VIP videos in a grid (locked
 * while the pupil is not a VIP member) and the way to all videos.
 */
public class DubbingFragment extends BaseFragment {

    private TextView mNoticeView;
    private RecyclerView mFreeList;
    private HorizontalDubbingVideoAdapter mFreeAdapter;
    private DubbingVipVideoAdapter mVipAdapter;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_dubbing;
    }

    @Override
    protected void setupViews() {
        mNoticeView = (TextView) findViewById(R.id.dubbing_notice);
        findViewById(R.id.dubbing_all).setOnClickListener(v -> DubbingActivity.startActivity(getActivity()));
        mFreeList = (RecyclerView) findViewById(R.id.dubbing_free_list);
        mFreeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mFreeAdapter = new HorizontalDubbingVideoAdapter(getActivity(), null);
        // the row's retry reloads the tab (the adapter's own retry calls the activity)
        ErrorViewConfig freeError = new ErrorViewConfig(getActivity(), mFreeList);
        // Retrying the row reruns the whole refresh with state 1, which sends all four requests
        // again.
        freeError.retryListener = v -> onRefresh(1);
        mFreeAdapter.setErrorConfig(freeError);
        mFreeAdapter.setOnItemClickListener((view, position) ->
                DubbingInfoActivity.startActivity(getActivity(), mFreeAdapter.getData().get(position).videoKey));
        mFreeList.setAdapter(mFreeAdapter);
        // mRecyclerView, the inherited field, holds the VIP grid and is passed to the adapter's
        // setData.
        mRecyclerView = getGridLayoutRecyclerView(RecyclerView.VERTICAL, false);
        mVipAdapter = new DubbingVipVideoAdapter(getActivity(), null);
        mVipAdapter.setOnItemClickListener((view, position) -> {
            DubbingVideoData data = mVipAdapter.getData().get(position);
            // The VIP state is read at click time, so a refresh that changed it applies at once;
            // for example, free 0 with status 0 opens the VIP page.
            if (data.free == 1 || ClassInfoManager.getInstance().getVipStatus() == 1) {
                DubbingInfoActivity.startActivity(getActivity(), data.videoKey);
            } else {
                ModuleRouter.getInstance().openVipPage(getActivity(), null);
            }
        });
        mRecyclerView.setAdapter(mVipAdapter);
        getSwipeRefreshLayout(true, false);
    }

    @Override
    protected void onRefresh(int refreshState) {
        // One map, holding only the token, serves the first three requests.
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getInstance().getToken());
        DubbingNetworkManager network = DubbingNetworkManager.getInstance();
        request(network.getUserInfoSetting(params), data -> {
            // The grid redraw follows the save, so locks drawn before this answer arrived are
            // corrected when it comes.
            ClassInfoManager.getInstance().setVip(data.isVip);
            mVipAdapter.notifyDataSetChanged();
        }, null);
        // Only the entry keyed dubbing_notice is shown; without one, the notice keeps its layout
        // visibility and its previous text.
        request(network.getSystemInfo(params), list -> {
            for (SystemInfoEntity info : list) {
                if ("dubbing_notice".equals(info.key)) {
                    mNoticeView.setText(info.value);
                    mNoticeView.setVisibility(View.VISIBLE);
                }
            }
        }, null);
        // Only the free row reports its failure to its adapter; the first two requests fail
        // silently through request's null handler.
        request(network.getRecommendVideos(params), list -> mFreeAdapter.setData(refreshState, list, mFreeList),
                () -> mFreeAdapter.onLoadFailed(refreshState));

        // A new RequestUtil is made for each refresh; its listener is set before sending and
        // serves only this request, so requestType is not checked.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, DubbingVideoListData result) {
                mVipAdapter.setData(refreshState, result.videoList, mRecyclerView);
                // Both outcomes close the spinner and no other request here does, so the spinner
                // follows the VIP list alone.
                closeSwipeRefreshLayoutRefresh();
            }

            @Override
            public void onFaild(String message) {
                mVipAdapter.onLoadFailed(refreshState);
                closeSwipeRefreshLayoutRefresh();
            }
        };
        // type 2: the VIP-only videos
        requestUtil.sendVideoIndexList(AppConfig.getInstance().getToken(), "2", "0", "1");
    }

    /**
     * Subscribes the source directly, without transformation, and hands the payload to onData;
     * onFailure may be null to ignore failures, in which case the code, message and network flag
     * are all dropped.
     */
    private <T> void request(Observable<BaseEntity<T>> source, Consumer<T> onData, Runnable onFailure) {
        RetrofitRequestManager<T> manager = new RetrofitRequestManager<>(getActivity());
        manager.setSourceObservable(source);
        manager.setObserverCallback(new ObserverCallback<T>() {
            @Override
            public void onSuccess(T data) {
                onData.accept(data);
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        });
        manager.subscribe();
    }
}
