/*
 * Base AppCompatActivity that runs a fixed setup sequence in onCreate and offers lazy helpers for
 * the toolbar, list and pull-to-refresh views, each found by an id the caller supplies. onCreate
 * registers with EventBusManager and ActivityManager and sets the layout returned by the abstract
 * setContentView(). It then calls initVariables, initViews, initDatas and initViewListener in that
 * order, and onDestroy undoes both registrations. Refresh requests reach onRefresh(int) from the
 * initial post, the pull gesture and the exception view's retry button. Load-more requests leave
 * mRefreshState unchanged, so this class only ever sets it to 1 or 2.
 */
package com.ixnevel.corelib.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.example.ui.widget.RecyclerViewDivider;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.lib.adapter.base.RecyclerAdapter;

/**
 * 基本Activity， 方便后续扩展
 *
 */
public abstract class BaseV2Activity extends AppCompatActivity
        implements
        ExceptionViewCallBack,
        EventBusManager.SubscriberListener, RecyclerAdapter.RequestLoadMoreListener {

    private static final String TAG = "BaseV2Activity";

    //SwipeRefreshLayout的刷新下拉颜色
    public static final int[] SWIPE_REFRESH_COLOR = {R.color.colorPrimary};

    // 下拉刷新
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Filled by the first getLinearLayoutRecyclerView call; later calls return it whatever id they
     * pass.
     */
    protected RecyclerView mRecyclerView;

    //导航条
    protected Toolbar mToolbar;

    //刷新数据状态值
    protected int mRefreshState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both registrations come before any subclass hook, so event delivery and ActivityManager
        // tracking are already active while the init methods run.
        super.onCreate(savedInstanceState);
        // 注册到事件总线事件队列中
        EventBusManager.getInstance().register(this);

        // 注册到管理类中
        ActivityManager.getInstance().addActivity(this);
        // A result of 0 or below sets no layout here, and the init methods below still run.
        int layoutResid = setContentView();
        if (layoutResid > 0) {
            setContentView(layoutResid);
        }

        //初始化变量
        initVariables();
        //初始化视图
        initViews();
        //初始化数据
        initDatas();
        //初始化监听
        initViewListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 返回布局ID（大于0时设置为ContentView）
     */
    protected abstract int setContentView();

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initDatas();

    /**
     * 初始化监听
     */
    protected abstract void initViewListener();

    /**
     * 【注】 如果想要在子类界面展示Toolbar
     * 需要在相应的布局中添加这个Toolbar即可
     *
     * @param title
     * @param menuResId 设置该界面的菜单
     * @param showBack  是否显示返回键
     */
    protected Toolbar getToolbar(String title, int menuResId, boolean showBack) {
        // Configured only on the first successful lookup; later calls return the cached toolbar
        // and ignore their arguments. A missing R.id.toolbar yields null and is looked up again
        // next time.
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (showBack) {
                    mToolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener(v -> {
                        finish();
                    });
                }
                if (menuResId > 0) {
                    mToolbar.inflateMenu(menuResId);
                    // onMenuItemClick returns false unless a subclass overrides it to handle the
                    // item.
                    mToolbar.setOnMenuItemClickListener(item -> {
                        return BaseV2Activity.this.onMenuItemClick(item);
                    });
                }
            }
        }
        return mToolbar;
    }

    /**
     * By default every toolbar menu item is left unhandled; subclasses override this to handle
     * items.
     */
    protected boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * The id is used only on the first call; later calls return the cached list even when given
     * another id. A missing view throws a RuntimeException.
     */
    protected RecyclerView getLinearLayoutRecyclerView(int id, int orientation, boolean needDivider) {
        if (null == mRecyclerView) {
            mRecyclerView = findViewById(id);

            if (mRecyclerView == null) {
                throw new RuntimeException("BaseV2Activity: RecyclerView is null");
            }

            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(orientation);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            if (needDivider) {
                mRecyclerView.addItemDecoration(new RecyclerViewDivider
                        (this, 1));
            }
        }
        return mRecyclerView;
    }



    /**
     * 获取 SwipeRefreshLayout
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(int id, boolean refreshNow, boolean showProgress) {
        // Same one-time setup as the list helper: the id matters only while mSwipeRefreshLayout is
        // null, and a missing view throws.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = findViewById(id);
            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException("BaseV2Activity: SwipeRefreshLayout is null");
            }
            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
            if (refreshNow) {
                // Posted so that the spinner and the first refresh run after layout. mRefreshState
                // is assigned after onRefresh returns, so onRefresh sees the earlier value.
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

            // The gesture starts the spinner, which keeps spinning until
            // closeSwipeRefreshLayoutRefresh is called.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                // 刷新数据
                BaseV2Activity.this.onRefresh(2);
                // 下拉刷新
                mRefreshState = 2;
            });
        }
        return mSwipeRefreshLayout;
    }

    /**
     * 打开SwipeRefreshLayout刷新动画
     */
    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    /**
     * 关闭SwipeRefreshLayout刷新动画，停止刷新行为
     */
    protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * 设置SwipeRefreshLayout刷新状态
     *
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean state) {
        // Does nothing and returns null before getSwipeRefreshLayout has run.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(state);
        }
        return mSwipeRefreshLayout;
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventBean) {

    }

    // ExceptionView的BUTTON监听接口
    @Override
    public void exceptionViewCallBack(View view, int btnBackType) {
        // Type 1 shows the spinner and reloads as state 1 without touching mRefreshState. Type 2
        // finishes the screen, and other values do nothing.
        switch (btnBackType) {
            case 1:
                setSwipeRefreshLayoutRefreshState(true);
                // 刷新数据
                onRefresh(1);
                break;
            case 2:
                finish();
                break;
        }
    }

    /**
     * 子类实现
     *
     * @param refreshState 刷新状态——1:正常刷新,2:下拉刷新
     */
    protected void onRefresh(int refreshState) {

    }

    /**
     * 上拉加载更多，默认不处理
     */
    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Shorthand that launches clz and keeps this screen open.
     */
    protected void startIntent(Class<?> clz) {
        startIntent(clz, false);
    }

    /**
     * When finish is true, this screen closes right after the new one is launched, so pressing
     * back from the new screen does not return here.
     */
    protected void startIntent(Class<?> clz, boolean finish) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

}
