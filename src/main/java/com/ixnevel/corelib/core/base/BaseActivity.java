/*
 * Base for FragmentActivity screens that ties shared services into the lifecycle and offers lazy
 * helpers for the toolbar, list and pull-to-refresh views. Calling setContentView with a layout id
 * registers the screen with EventBusManager and ActivityManager. Every setContentView overload
 * then tints the status bar when isStateColor allows, and applies the skin. onDestroy undoes both
 * registrations. While isNeedCheckPermission holds, each onResume requests the permissions from
 * getNeedPermissions that are still denied; a refusal shows a dialog and stops further automatic
 * requests. Refresh work goes through onRefresh(int). The initial post, the pull listener and
 * onLoadMoreRequested also record 1, 2 or 3 in mRefreshState.
 */
package com.ixnevel.corelib.core.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.utils.DensityUtil;
import com.example.ui.util.SkinManager;
import com.example.ui.widget.RecyclerViewDivider;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.StateColorUtils;
import com.galnerex.lib.adapter.base.RecyclerAdapter;
import com.galnerex.router.ModuleRouter;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;

import java.util.ArrayList;
import java.util.List;

import ly.count.android.sdk.Countly;

/**
 * 基本Activity， 方便后续扩展
 */
public abstract class BaseActivity extends FragmentActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        ExceptionViewCallBack,
        EventBusManager.SubscriberListener, RecyclerAdapter.RequestLoadMoreListener {

    /**
     * Request code that links checkAllNeedPermissions to onRequestPermissionsResult; this class
     * ignores results that carry any other code.
     */
    private static final int REQUEST_CODE_PERMISSON = 2020;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    //SwipeRefreshLayout的刷新下拉颜色
    public static final int[] SWIPE_REFRESH_COLOR = {R.color.colorPrimary};

    // 是否需要检测权限
    private boolean isNeedCheckPermission = true;

    //导航栏
    protected Toolbar mToolbar;
    //返回键
    protected ImageView mBackView;
    //标题
    protected TextView mTitleNameView;
    //设置
    protected TextView mSettingView;

    /**
     * Shared by the linear and grid helpers: whichever runs first installs its layout manager, and
     * later calls to either return this same view untouched.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Set only by getLinearLayoutRecyclerView; it stays null when the grid helper created the
     * list.
     */
    protected LinearLayoutManager mLinearLayoutManager;

    //刷新数据状态值
    protected int mRefreshState = 1;


    /**
     * Returns true only when every entry is PERMISSION_GRANTED; an empty array also yields true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system details page for this app through a package: URI so the user can grant
     * permissions there; this is the positive action of showTipsDialog.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    /**
     * Word placed in the showTipsDialog message just before 权限; subclasses override it to name the
     * permission they need.
     */
    protected String getDialogTipsPart() {
        return "必要";
    }

    /**
     * 【注】 如果想要在子类界面展示Toolbar
     * 需要在相应的布局中添加这个Toolbar即可
     *
     * @param title
     * @param menuResId 设置该界面的菜单
     * @param showBack  是否显示返回键
     */
    protected Toolbar getToolbar(String title, int menuResId, boolean showBack) {
        // Configures the toolbar only on the first successful lookup; later calls return the
        // cached instance and ignore their arguments. If the layout has no R.id.toolbar, it
        // returns null and the next call searches again.
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (showBack) {
                    mToolbar.setNavigationIcon(R.drawable.ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener(v -> finish());
                }
                // Menu ids of 0 or below skip inflation, so no menu item listener is installed
                // either.
                if (menuResId > 0) {
                    mToolbar.inflateMenu(menuResId);
                    // onMenuItemClick returns false unless a subclass overrides it to handle the
                    // item.
                    mToolbar.setOnMenuItemClickListener(item -> BaseActivity.this.onMenuItemClick(item));
                }
            }
        }
        return mToolbar;
    }

    /**
     * Targets a custom header made of back, title_name and student_setting views instead of a
     * Toolbar. Each view is optional and is looked up again on every call, and the setting view is
     * always hidden.
     */
    protected void getToolbar(final boolean showBack, final String title) {
        mBackView = findViewById(R.id.back);
        if (null != mBackView) {
            mBackView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            mBackView.setOnClickListener(v -> finish());
        }
        mTitleNameView = findViewById(R.id.title_name);

        if (mTitleNameView != null) {
            mTitleNameView.setText(title);
        }

        mSettingView = findViewById(R.id.student_setting);
        if (null != mSettingView) {
            mSettingView.setVisibility(View.GONE);
        }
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
     * Lazily binds R.id.recycler_view with a LinearLayoutManager in the given orientation. A
     * layout without that id throws a RuntimeException rather than returning null.
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean needDivider) {
        if (null == mRecyclerView) {
            mRecyclerView = findViewById(R.id.recycler_view);
            if (mRecyclerView == null) {
                throw new RuntimeException("AppActivity: RecyclerView is null");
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
     * Grid counterpart of getLinearLayoutRecyclerView, except that a missing R.id.recycler_view
     * returns null and the lookup is retried on the next call.
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, int spanCount, boolean needDivider) {
        if (null == mRecyclerView) {
            mRecyclerView = findViewById(R.id.recycler_view);
            if (mRecyclerView != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
                gridLayoutManager.setOrientation(orientation);
                mRecyclerView.setLayoutManager(gridLayoutManager);

                if (needDivider) {
                    mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 1));
                }
            }
        }
        return mRecyclerView;
    }

    /**
     * Two-column grid; for example, VERTICAL orientation lays items out in rows of two.
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean needDivider) {
        return getGridLayoutRecyclerView(orientation, 2, needDivider);
    }


    /**
     * 获取 SwipeRefreshLayout
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean refreshNow, boolean showProgress) {
        // Sets up the refresh view once; later calls return it without posting another initial
        // refresh, even if refreshNow is true. A layout without R.id.swipe_refresh_layout throws.
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException("AppActivity: SwipeRefreshLayout is null");
            }
            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
            if (refreshNow) {
                // Posting runs the first refresh after the view is laid out, so the spinner from
                // openSwipeRefreshLayoutRefresh is visible. Because mRefreshState is written only
                // after onRefresh returns, onRefresh still sees the previous value and should rely
                // on its argument.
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
            // The pull gesture starts the spinner itself, and it keeps spinning until the subclass
            // calls closeSwipeRefreshLayoutRefresh. As with the initial post, mRefreshState
            // becomes 2 only after onRefresh returns.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 刷新数据
                    BaseActivity.this.onRefresh(2);
                    // 下拉刷新
                    mRefreshState = 2;
                }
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
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean state) {
        // Before getSwipeRefreshLayout has run, this does nothing and returns null.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(state);
        }
        return mSwipeRefreshLayout;
    }

    /**
     * 是否初始化状态栏颜色 默认初始化
     *
     * @return
     */
    protected boolean isStateColor() {
        // Subclasses return false to keep the default status bar colour; every setContentView
        // overload checks it.
        return true;
    }

    /**
     * Root view that every setContentView overload skins; returning null skips skinning.
     */
    protected abstract View initSkinView();

    /**
     * Only this overload registers with EventBusManager and ActivityManager. The View overloads
     * below skip both, though onDestroy unregisters in every case.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 注册到事件总线事件队列中
        EventBusManager.getInstance().register(this);
        // 加入管理类
        ActivityManager.getInstance().addActivity(this);
        if (isStateColor()) {
            StateColorUtils.initStateColor(this);
        }
        initSkin();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (isStateColor()) {
            StateColorUtils.initStateColor(this);
        }
        initSkin();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (isStateColor()) {
            StateColorUtils.initStateColor(this);
        }
        initSkin();
    }

    @Override
    protected void onStart() {
        // Countly session tracking is bracketed by this call and the one in onStop.
        super.onStart();

        //开启Countly session跟踪
        Countly.sharedInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 停止Countly session跟踪
        Countly.sharedInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made by setContentView(int).
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

        // On refusal, the fail hook runs, the settings dialog appears, and isNeedCheckPermission
        // turns false. Later onResume calls, including the one after returning from settings, then
        // stop re-requesting, because nothing here sets the flag back to true.
        if (requestCode == REQUEST_CODE_PERMISSON) {
            if (!verifyPermissions(grantResult)) {
                permissionGrantedFail();
                showTipsDialog();
                isNeedCheckPermission = false;
            } else {
                permissionGrantedSuccess();
            }
        }
    }

    private void initSkin() {
        View view = initSkinView();
        if (view != null) {
            // The skin height is 50dp, converted to pixels by DensityUtil for this screen.
            int height = DensityUtil.dp2px(this, 50.0f);
            SkinManager.getInstance().applySkin(this, view, height);
        }

    }

    protected boolean isGrantedAllPermission() {
        // With the default empty getNeedPermissions, this always returns true.
        return getDeniedPermissions(getNeedPermissions()).size() == 0;
    }

    protected void checkAllNeedPermissions() {
        // Runtime permission requests are made only from Android 6.0 (M) onward. Only the
        // still-denied subset is requested, and an empty subset skips the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = getDeniedPermissions(getNeedPermissions());
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this,
                        deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE_PERMISSON);
            }
        }
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            // A permission counts as denied when it is not granted or when the system says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }


    /**
     * Subclasses list the permissions to request; the default empty array means onResume requests
     * nothing.
     */
    protected String[] getNeedPermissions() {
        return new String[]{};
    }

    /**
     * 弹出授权申请提示框
     */
    protected void showTipsDialog() {
        // Cancel closes this screen; OK leaves it open and opens the app settings page.
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少" + getDialogTipsPart() + "权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", (dialog, which) -> {
                    finish();
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    startAppSettings();
                })
                .show();
    }

    /**
     * Hook called when every requested permission comes back granted.
     */
    protected void permissionGrantedSuccess() {
    }

    /**
     * Hook called just before showTipsDialog when any requested permission is refused.
     */
    protected void permissionGrantedFail() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a permission revoked while the screen was hidden is requested
        // again, until a refusal clears the flag.
        if (isNeedCheckPermission) {
            checkAllNeedPermissions();
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventBean) {

    }

    // ExceptionViewCallBack接口
    @Override
    public void exceptionViewCallBack(View view, int btnBackType) {
        // Type 1 is a retry: it shows the spinner and reloads as state 1 without changing
        // mRefreshState. Type 2 closes the screen, and other values are ignored.
        switch (btnBackType) {
            case 1:
                setSwipeRefreshLayoutRefreshState(true);
                //刷新数据
                onRefresh(1);
                break;
            case
                    2:
                finish();
                break;
        }
    }

    // 子类实现
    protected void onRefresh(int refreshState) {

    }

    /**
     * Only records state 3 and fetches no data, so any loading of the next page happens in a
     * subclass that overrides this.
     */
    @Override
    public void onLoadMoreRequested() {
        //刷新数据状态值
        mRefreshState = 3;
    }

    /**
     * 登出账户,清除相应资料
     */
    public void logoutUser() {
        // Stored user and class data are cleared first; then every activity tracked by
        // ActivityManager is finished, and ModuleRouter's logout runs last.
        AppConfig.getInstance().clearUserInfo();
        ClassInfoManager.getInstance().clear();
        // 关闭所有Activity，并退出主页面
        ActivityManager.getInstance().exitAllActivity();
        ModuleRouter.getInstance().logout();
    }
}
