/*
 * Shows an H5 homework list in a WebView built in code, or, in its place, an add-class panel or a
 * no-network panel. setupViews reads the page address from the arguments, registers with JsBridge
 * and calls showContent, which runs refreshState to choose the panel from connectivity, the stored
 * class number and whether the address contains "practice", and then creates the RequestUtil.
 * Calls from the page arrive through the JsEventListener methods, which act only when inFront
 * holds and mostly route to other modules through ModuleRouter. Public static reload flags make
 * onResume run refreshState once for matching pages. Joining a class goes from the class dialog
 * through RequestUtil to onSuccessful, which stores the new class and refreshes.
 */
package com.ixnevel.h5.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.xs.utils.NetWorkUtil;
import com.example.ui.utils.DensityUtil;
import com.example.ui.util.PopupHelper;
import com.example.ui.widget.dialog.ClassNumberDialog;
import com.ixnevel.h5.R;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.h5.jsbridge.JsEventListener;
import com.ixnevel.h5.media.JsBridge;
import com.galnerex.router.ModuleRouter;
import com.galnerex.router.callback.RouteCallback;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;

import java.util.Map;

/**
 * 主页面（作业列表页）
 */
public class HomeWorkFragment extends BaseFragment implements RequestUtil.OnHttpCallBack, JsEventListener {

    /**
     * Shown instead of the web container only when the stored class number is empty or "0" and the
     * page is not a practice page.
     */
    private RelativeLayout addClassLayout;
    /**
     * Also used by showLoading as the sign that setupViews has bound the views.
     */
    protected RelativeLayout noNetworkLayout;
    private TextView addClassText;

    /**
     * Holds the single WebView that createWebView adds; clearWebContainer empties it.
     */
    private LinearLayout webContainer;

    /**
     * Null before the first createWebView and after clearWebContainer; onEventHandler checks for
     * this before loading.
     */
    private WebView webView;

    private RelativeLayout refreshLayout;
    private TextView colorText;
    private TextView altColorText;

    /**
     * Package-visible so ClassNumberConfirmListener can send the modify-class request; it is null
     * until initRequestUtil runs at the end of showContent.
     */
    RequestUtil requestUtil;

    /**
     * Captured in setupViews and used as the context for dialogs, toasts and the WebView.
     */
    FragmentActivity hostActivity;
    protected ProgressBar progressView;
    protected TextView refreshHomeworkText;

    /**
     * Read from the arguments in setupViews and replaced by event 60000100; whether it contains
     * "unfinished", "complete" or "practice" chooses how the other methods behave.
     */
    protected String url;
    /**
     * Mirrors !isHidden(); set in setupViews and updated in onHiddenChanged.
     */
    private boolean visible = true;

    /**
     * Recomputed on each refreshState from whether url contains "practice".
     */
    private Boolean isPractice;

    /**
     * The static flags are shared by every instance, and each is cleared after one use; this one
     * is cleared by whichever instance resumes first, even a practice page that skipped the
     * refresh.
     */
    public static boolean reloadOnResume = false;
    public static boolean reloadUnfinished = false;
    public static boolean reloadPractice = false;

    /** The homework tab: the unfinished work list. */
    public static HomeWorkFragment newInstance() {
        HomeWorkFragment fragment = new HomeWorkFragment();
        fragment.setUrl(H5UrlBuilder.buildWorkListUrl(H5UrlBuilder.WORK_LIST_UNFINISHED));
        return fragment;
    }

    /** The page address is kept in the arguments, so a fragment restored on recreation has it. */
    protected void setUrl(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /** Bridge calls are for the shown tab of the screen in front only. */
    private boolean inFront() {
        return visible && isResumed();
    }

    /**
     * A null anchor shows nothing; otherwise PopupHelper shows its popup at the view with the
     * offset that dp2px returns for 50.
     */
    private void showPopupAnchor(View view) {
        if (view != null) {
            int offset = DensityUtil.dp2px(hostActivity, 50.0F);
            PopupHelper.getInstance().show(getActivity(), view, offset);
        }
    }

    /**
     * The two panels never show together. Passing false always destroys the old WebView and builds
     * a new one, so the page loads again from the network; passing true leaves any existing
     * WebView in the hidden container.
     */
    private void setAddClassMode(boolean addClassMode) {
        addClassLayout.setVisibility(addClassMode ? View.VISIBLE : View.GONE);
        webContainer.setVisibility(addClassMode ? View.GONE : View.VISIBLE);
        if (!addClassMode) {
            //显示作业列表页时才执行该代码；重新加载网络
            clearWebContainer();
            createWebView();
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestType, Object result) {
        // Only MODIFY_CLASS is handled; the result is cast to a Map, and a missing key is stored
        // as the text "null" because String.valueOf gives that for null, then refreshState chooses
        // the panel again.
        if (requestType == RequestTypeEnum.MODIFY_CLASS) {
            Map<?, ?> joined = (Map<?, ?>) result;
            ClassInfoManager.getInstance().setClassId(String.valueOf(joined.get("class_id")));
            ClassInfoManager.getInstance().setClassName(String.valueOf(joined.get("class_name")));
            refreshState();
        }
    }

    @Override
    public void onFaild(String message) {
        ToastUtils.showShort(hostActivity, message);
    }

    @Override
    public void clickHomepageBack() {
        if (!inFront()) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void homeToExamDetails(String type, final String url) {
        if (!inFront()) {
            return;
        }
        // The parameter url shadows the field: the log and the checks use this.url, the list
        // page's own address, while navigation uses the address from the page; a page whose
        // address contains neither "unfinished" nor "complete" ignores the call.
        Log.w("HomeWorkFragment", "homeToExamDetailsEvent loadUrl: " + this.url);
        if (this.url.contains("unfinished")) {
            openExamModule(type, url);
        } else if (this.url.contains("complete")) {
            openExamModule(type, url);
        }
    }

    @Override
    public void homeToExam(String type, String url, String json) {
        if (!inFront()) {
            return;
        }
        Log.w("HomeWorkFragment", "homeToExamEvent loadUrl: " + this.url);
        // Same split as homeToExamDetails, but the type and the JSON string are also passed to the
        // router.
        if (this.url.contains("unfinished")) {
            openExamModuleWithArgs(type, url, json);
        } else if (this.url.contains("complete")) {
            openExamModuleWithArgs(type, url, json);
        }
    }


    @Override
    public void enterToDetailsPage(String url, int deployPlace) {
        if (!inFront()) {
            return;
        }
        // -1 posts an OpenModuleTask to the UI thread, which navigates to an exam address built
        // from url; 10001 opens the page directly and, if no route is found, falls back to the
        // registered pay handler or a toast; any other value does nothing.
        if (-1 == deployPlace) {
            hostActivity.runOnUiThread(OpenModuleTask.create(this, url));
        } else if (10001 == deployPlace) {
            ModuleRouter.getInstance().openPage(getActivity(), url, new RouteCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (AppConfig.getInstance().getPayHandler() != null) {
                        AppConfig.getInstance().getPayHandler().launch();
                    } else {
                        ToastUtils.showShort(getActivity(), "未添加支付页面");
                    }
                }
            });
        }
    }

    @Override
    public void backToWorkListPage(String url) {

    }

    /**
     * 显示加载进度条
     */
    protected void showLoading() {
        // Does nothing before setupViews; progressView is bound at the same time, so it is treated
        // as non-null here.
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * refreshState runs before the new RequestUtil exists; the class dialog can only send its
     * request after a later click, when it has been created. Each call replaces the previous
     * RequestUtil.
     */
    protected void showContent() {
        progressView.setVisibility(View.GONE);
        refreshState();
        initRequestUtil();
    }

    private void openExamModule(String examType, String url) {
        // The examType argument is not passed on; a missing route shows a toast.
        ModuleRouter.getInstance().navigate(getActivity(), url, true, new RouteCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                ToastUtils.showShort(getActivity(), "未安装模考模块");
            }
        });
    }

    private void openExamModuleWithArgs(String examType, String url, String args) {
        ModuleRouter.getInstance().navigate(getActivity(), examType, url, args, true, new RouteCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                ToastUtils.showShort(getActivity(), "未安装模考模块");
            }
        });
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_home_work;
    }

    @Override
    protected void setupViews() {
        // Views are bound first because showContent, the last step here, needs them along with url
        // and hostActivity.
        addClassLayout = (RelativeLayout) findViewById(R.id.rv_add_class);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.rv_no_network);
        addClassText = (TextView) findViewById(R.id.tv_addclass);
        webContainer = (LinearLayout) findViewById(R.id.webviewline);
        refreshLayout = (RelativeLayout) findViewById(R.id.rv_refresh_layout);
        colorText = (TextView) findViewById(R.id.tvcolor);
        altColorText = (TextView) findViewById(R.id.tvcolor2);
        progressView = (ProgressBar) findViewById(R.id.progress_view);
        refreshHomeworkText = (TextView) findViewById(R.id.text_fresh_homework);
        hostActivity = getActivity();
        url = getArguments().getString("url");
        // Seeded here because onHiddenChanged only reports later changes.
        visible = !isHidden();
        refreshHomeworkText.setOnClickListener(HomeWorkRefreshClickListener.create(this));
        // Paired with removeListener in onDestroyView, so a destroyed view no longer receives
        // bridge calls.
        JsBridge.getInstance().addListener(this);
        showContent();
    }

    void showClassDialog() {
        // Cancel uses the shared dismiss listener; confirm goes to ClassNumberConfirmListener,
        // which sends the request through requestUtil.
        new ClassNumberDialog.Builder(hostActivity)
                .setNegativeButton("取消", DismissDialogListener.getInstance())
                .setPositiveButton("确定", ClassNumberConfirmListener.create(this))
                .create()
                .show();
    }

    private void createWebView() {
        // Built in code on each call and sized to fill the container. JavaScript and DOM storage
        // are enabled for the page, LOAD_NO_CACHE makes each load go to the network, and JsBridge
        // is exposed as "WebNativeBridge" so the page's calls reach its listeners, including this
        // fragment. The client only logs page start, page finish and each request.
        webView = new WebView(hostActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(JsBridge.getInstance(), "WebNativeBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("HomeWorkFragment", "onPageFinished");
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("HomeWorkFragment", "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error("HomeWorkFragment", url);
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * The view is removed before it is destroyed, and the field is set to null so later events
     * skip it; this is harmless when nothing was ever built.
     */
    private void clearWebContainer() {
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    protected void refreshState() {
        isPractice = url.contains("practice");
        showPopupAnchor(addClassText);
        // The listeners are attached again on every refresh, replacing the earlier ones.
        addClassText.setOnClickListener(AddClassClickListener.create(this));
        refreshLayout.setOnClickListener(ReloadClickListener.create(this));
        Boolean hasNetWork = NetWorkUtil.getInstance().isConnected(hostActivity);
        // With no connection both content panels hide and only the no-network panel shows.
        if (!hasNetWork) {
            addClassLayout.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            ClassInfoManager classInfo = ClassInfoManager.getInstance();
            // && binds tighter than ||, so the list shows when the number is null or is neither
            // empty nor "0": "12" and null show the list, while "" and "0" show the add-class
            // panel unless the page is a practice page.
            if (classInfo.getClassNumber() == null || !TextUtils.isEmpty(classInfo.getClassNumber()) && !"0".equals(classInfo.getClassNumber())) {
                setAddClassMode(false);
            } else {
                if (isPractice) {
                    setAddClassMode(false);
                } else {
                    setAddClassMode(true);
                }
            }
        }
    }

    protected void initRequestUtil() {
        requestUtil = RequestUtil.newInstance();
        // Sets the callback that sends results to onSuccessful and onFaild.
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JsBridge.getInstance().removeListener(this);
        clearWebContainer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, onResume is called directly so the reload flags also
        // apply on a tab switch; visible is updated only after that call.
        if (!hidden) {
            onResume();
        }
        visible = !hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three checks are independent. For example, event 20000101 sets both flags: the
        // unfinished tab refreshes on its next resume and clears reloadUnfinished, and the
        // practice tab does the same later with reloadPractice.
        if (!TextUtils.isEmpty(url)) {
            if (reloadPractice && url.contains("practice")) {
                refreshState();
                reloadPractice = false;
            }
            if (reloadUnfinished && url.contains("unfinished")) {
                refreshState();
                reloadUnfinished = false;
            }
            if (reloadOnResume) {
                if (!isPractice) {
                    refreshState();
                }
                reloadOnResume = false;
            }
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Reloads the stored address in the existing WebView; with no WebView nothing happens.
            case 50000100:
                LogUtils.error("HomeWorkFragment", "支付成功：重新加載 " + url);
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 60000100:
                if (null != webView) {
                    // Both branches set url to the unfinished list address and load it, so a
                    // complete page switches to that address as well; any other page is left
                    // alone.
                    if (this.url.contains("unfinished")) {
                        url = H5UrlBuilder.buildWorkListUrl(H5UrlBuilder.WORK_LIST_UNFINISHED);
                        webView.loadUrl(url);
                    } else if (this.url.contains("complete")) {
                        url = H5UrlBuilder.buildWorkListUrl(H5UrlBuilder.WORK_LIST_UNFINISHED);
                        webView.loadUrl(url);
                    }
                }
                break;
            case 20000101:
                // The class changed in 我的班级: each homework page refreshes on its next resume or show.
                reloadUnfinished = true;
                reloadPractice = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void tokenTimeOut() {
        // Without a registered token handler, the timeout is ignored.
        if (AppConfig.getInstance().getTokenHandler() != null) {
            AppConfig.getInstance().getTokenHandler().handle();
        }
    }

    @Override
    public void startRecord(String par) {

    }

    @Override
    public void stopRecord() {

    }

    @Override
    public void cancelRecord() {

    }

    @Override
    public void pauseRecord() {

    }

    @Override
    public void wxPayActio(String data) {

    }

    @Override
    public void aliPayAction(String data) {

    }

    @Override
    public void payMoneyFromNative(String data) {

    }

    @Override
    public void clearRam() {

    }

    @Override
    public void isRamFull() {

    }

    @Override
    public void isDownLoad(String para) {

    }

    @Override
    public void isWifi() {

    }

    @Override
    public void downloadUrls(String para) {

    }

    @Override
    public void newPlayRecord(String vid) {

    }
}
