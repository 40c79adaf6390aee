/*
 * Shows a paged, pull-to-refresh list of dubbing videos filtered by two selection values. Refresh
 * resets the page to 1 and load-more advances it; both then call sendVideoIndexList, which sends
 * the token, filters and page through RequestUtil. Results go into DubbingVideoAdapter. Tapping a
 * video opens DubbingInfoActivity when the video is free or the user is a VIP, and otherwise opens
 * the VIP page through the router.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.entity.SelectEntity;
import com.example.ui.widget.SelectButton;
import com.example.ui.widget.popup.SelectPopupWindow;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.adapter.DubbingVideoAdapter;
import com.ixnevel.res.R;
import com.galnerex.router.ModuleRouter;
import com.galnerex.router.callback.RouteCallback;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;

@Route(path = "/dubbing/activity_dubbing")
public class DubbingActivity extends BaseActivity {


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserInfoSettingEntity mInfoSetting;

    private ImageView mBack;
    private TextView mTitleName;
    private TextView mRightAction;

    private SelectButton mLeftButton;
    private SelectButton mRightButton;

    private SelectPopupWindow mSelectPopupWindow;
    private boolean mIsVideoGetQueryRun = false;

    private DubbingVideoAdapter mHotAdapter;

    /**
     * Both filters start with value "0" and label 全部, and their value fields are sent as the two
     * filter arguments of every list request.
     */
    private SelectEntity mLeftEntity;
    private SelectEntity mRightEntity;

    /**
     * Page numbers start at 1; the number is reset on refresh and incremented on load-more.
     */
    private int mPage = 1;

    public static void startActivity(Activity host) {
        Intent intent = new Intent(host, DubbingActivity.class);
        host.startActivity(intent);
    }

    /**
     * onLost runs when the router cannot find the VIP destination. In that case the VIP listener
     * registered in AppConfig, if one is set, is asked to open VIP instead.
     */
    private void createVipDialog() {
        ModuleRouter.getInstance().openVipPage(this, new RouteCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                if (AppConfig.getInstance().getVipListener() != null) {
                    AppConfig.getInstance().getVipListener().onOpenVip();
                }
            }
        });
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing);


        mLeftEntity = new SelectEntity();
        mLeftEntity.value = "0";
        mLeftEntity.label = "全部";

        mRightEntity = new SelectEntity();
        mRightEntity.value = "0";
        mRightEntity.label = "全部";
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(v -> finish());
        mTitleName = findViewById(R.id.title_name);
        mRightAction = findViewById(R.id.student_setting);
        mRecyclerView = getGridLayoutRecyclerView(1, false);
        mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
        // initRecyclerView must run before any list request finishes, because onSuccessful calls
        // mHotAdapter without a null check.
        initTitle();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mHotAdapter = new DubbingVideoAdapter(this, null);
        // The activity is the load-more listener, so scrolling to the end arrives at
        // onLoadMoreRequested below.
        mHotAdapter.setOnLoadMoreListener(this);
        mHotAdapter.setLoadMoreEnable(true);
        mRecyclerView.setAdapter(mHotAdapter);
        mHotAdapter.setOnItemClickListener((view, position) -> {
            DubbingVideoData data = mHotAdapter.getData().get(position);
            // 免费视频直接进入，否则需要会员
            if (data.free == 1) {
                DubbingInfoActivity.startActivity(this, data.videoKey);
            } else {
                // A non-free video opens only when the VIP status is exactly 1; any other status
                // leads to the VIP page.
                if (ClassInfoManager.getInstance().getVipStatus() == 1) {
                    DubbingInfoActivity.startActivity(this, data.videoKey);
                } else {
                    createVipDialog();
                }
            }
        });
    }

    private void initTitle() {
        mTitleName.setText("全部视频");
        mRightAction.setText("配音记录");
        // The history action is wired to a click handler but hidden, so it cannot be tapped until
        // it is made visible.
        mRightAction.setVisibility(View.GONE);
        mRightAction.setOnClickListener(v -> DubbingHistoryActivity.startActivity(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // The page is advanced before the request, and onFaild may step it back if the request
        // fails.
        mPage++;
        sendVideoIndexList();
    }

    @Override
    protected void onRefresh(int pushType) {
        super.onRefresh(pushType);
        // Refresh restarts at page 1 so the adapter receives the first page again.
        mPage = 1;
        sendVideoIndexList();
    }

    private void sendVideoIndexList() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
            @Override
            public void onFaild(String err) {
                // mPage is stepped back only when mRefreshState is 3. A failed request in that
                // state is therefore followed by a request for the same page number next time.
                if (mRefreshState == 3) {
                    mPage--;
                }
                if (mHotAdapter != null) {
                    // The spinner is closed and a toast is shown whatever the state, while the
                    // adapter receives the current refresh state.
                    mHotAdapter.onLoadFailed(mRefreshState);
                }
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort(DubbingActivity.this, "网络错误：" + err);
            }

            @Override
            public void onSuccessful(RequestTypeEnum requestTypeEnum, DubbingVideoListData data) {
                // Only VIDEO_INDEX_LIST results update the list and close the spinner.
                if (requestTypeEnum.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
                    mHotAdapter.setData(mRefreshState, data.videoList, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                }
            }

        };
        // The page number is sent as a string, so page 2 is sent as "2", along with the stored
        // token and both filter values.
        requestUtil.sendVideoIndexList(AppConfig.getInstance().getToken(), mLeftEntity.value, mRightEntity.value, String.valueOf(mPage));
    }
}
