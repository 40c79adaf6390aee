/*
 * Base Fragment that inflates and keeps one root view, subscribes to EventBusManager, and offers
 * lazy helpers for the toolbar, list and pull-to-refresh views found inside that root.
 * onCreateView inflates getFragmentLayoutId only the first time. onViewCreated registers for
 * events and then calls setupViews, and onDetach unregisters. The helpers go through findViewById,
 * so they work only once mRootView exists, that is, from setupViews onward. Refresh requests reach
 * onRefresh(int) from the initial post and the pull gesture, and mRefreshState holds 1, 2 or 3 for
 * a first load, a pull or a load-more.
 */
package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.RecyclerViewDivider;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.lib.adapter.base.RecyclerAdapter;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements EventBusManager.SubscriberListener, RecyclerAdapter.RequestLoadMoreListener {

    private static final String TAG = "BaseFragment";
    //视图
    protected View mRootView;
    //SwipeRefreshLayout的刷新下拉颜色
    public static final int[] SWIPE_REFRESH_COLOR = {R.color.colorPrimary};
    /**
     * Shared by both list helpers: the first one called picks the layout manager, and later calls
     * return the same view.
     */
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected Toolbar mToolbar;

    //刷新数据状态值
    protected int mRefreshState = 1;

    /**
     * Reusing mRootView keeps the inflated views and their state when the fragment's view is
     * created again. The layout is inflated without attaching to container, because the framework
     * attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        }
        return mRootView;
    }

    /**
     * Registration happens on every onViewCreated but is undone only in onDetach.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getInstance().register(this);
        setupViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusManager.getInstance().unRegister(this);
    }

    /**
     * Searches only inside mRootView, so calling it before onCreateView has run throws a
     * NullPointerException.
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 获取布局文件ID
     *
     * @return
     */
    protected abstract int getFragmentLayoutId();

    /**
     * 设置Views
     */
    protected abstract void setupViews();

    /**
     * 【注】 如果想要在子类界面展示Toolbar
     * 需要在相应的布局中添加这个Toolbar即可
     *
     * @param title
     * @param menuResId 设置该界面的菜单
     * @param showBack  是否显示返回键
     */
    private Toolbar getToolbar(String title, int menuResId, boolean showBack) {
        // Only the first successful lookup configures the toolbar, and later calls ignore their
        // arguments. When requested, the back icon is set without a navigation click listener.
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (showBack) {
                    mToolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
                }
                if (menuResId > 0) {
                    mToolbar.inflateMenu(menuResId);
                    mToolbar.setOnMenuItemClickListener(item -> BaseFragment.this.onMenuItemClick(item));
                }
            }
        }
        return mToolbar;
    }

    /**
     * 根据标题获取Toolbar（默认不显示返回键）
     *
     * @param title
     * @return
     */
    protected Toolbar getToolbar(String title, int menuResId) {
        // Public entry point that always passes showBack as false.
        return getToolbar(title, menuResId, false);
    }

    /**
     * 获取Toolbar菜单点击事件
     *
     * @param item
     * @return
     */
    protected boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Unlike the activity helper, a missing R.id.recycler_view returns null instead of throwing,
     * and the lookup is retried on the next call.
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean needDivider) {
        if (null == mRecyclerView) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            if (mRecyclerView != null) {
                mLinearLayoutManager = new LinearLayoutManager(getActivity());
                mLinearLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);

                if (needDivider) {
                    mRecyclerView.addItemDecoration(new RecyclerViewDivider
                            (getActivity(), 1));
                }
            }
        }
        return mRecyclerView;
    }

    /**
     * Fixed two-column grid; mLinearLayoutManager stays null on this path.
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean needDivider) {
        if (null == mRecyclerView) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            if (mRecyclerView != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(gridLayoutManager);

                if (needDivider) {
                    mRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 1));
                }
            }
        }
        return mRecyclerView;
    }



    /**
     * 获取 SwipeRefreshLayout
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean refreshNow, boolean showProgress) {
        // The layout must contain R.id.swipe_refresh_layout, because the result is used without a
        // null check. Setup runs once, and later calls return the cached view without another
        // initial refresh.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
            if (refreshNow) {
                // Posted so that the spinner and the first refresh run after layout. mRefreshState
                // is set only after onRefresh returns, so onRefresh must use its argument.
                mSwipeRefreshLayout.post(() -> {
                    if (showProgress) {
                        openSwipeRefreshLayoutRefresh();
                    }
                    // 刷新数据
                    onRefresh(1);
                    // 初始化或者首次进入
                    mRefreshState = 1;
                });
            }

            // The gesture shows the spinner itself; subclasses stop it with
            // closeSwipeRefreshLayoutRefresh once loading ends.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                // 刷新数据
                onRefresh(2);
                // 下拉刷新
                mRefreshState = 2;
            });
        }
        return mSwipeRefreshLayout;
    }

    /**
     * 打开SwipeRefreshLayout刷新动画
     */
    public SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    /**
     * 关闭SwipeRefreshLayout刷新动画，停止刷新行为
     */
    public SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * 设置SwipeRefreshLayout刷新状态
     */
    public SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean state) {
        // Does nothing and returns null until getSwipeRefreshLayout has run.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(state);
        }
        return mSwipeRefreshLayout;
    }

    protected View getRootView() {
        return mRootView;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventBean) {

    }

    /**
     * 子类实现
     * 刷新的状态值
     * 1, 正常刷新
     * 2, 下拉刷新
     * 3, 上拉加载更多
     *
     * @param refresheState 刷新状态——1:正常刷新,2:下拉刷新,3:上拉加载更多
     */
    protected void onRefresh(int refresheState) {

    }

    /**
     * 刷新数据状态值  上拉加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Records state 3 only; fetching the next page is left to subclasses.
        mRefreshState = 3;
    }
}
