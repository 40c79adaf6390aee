/*
 * Shows the page from H5UrlBuilder.getVipCenterUrl in a WebView and turns payment requests from
 * its JavaScript into native Alipay or WeChat payments. The page reaches native code through the
 * JsBridge singleton, exposed as WebNativeBridge, which calls this activity as a JsEventListener.
 * Only the two payment callbacks, backToWorkListPage and clickHomepageBack do anything; the rest
 * are empty. After a successful payment, signalled by event 50000100 or the static needRefresh
 * flag, the page is replaced with the resume URL in a freshly built WebView.
 */
package com.ixnevel.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.data.store.ClassInfoManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.jsbridge.JsEventListener;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.pay.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/pay/activity_vip_center")
public class VipCenterActivity extends BaseActivity implements JsEventListener
{
    /**
     * Static, so every instance shares it. It is set after a successful Alipay payment and cleared
     * by onResume once the resume page has loaded.
     */
    public static boolean needRefresh = false;

    @Override protected boolean isStateColor()
    {
        return false;
    }

    @Override public void startRecord(String params)
    {
    }

    @Override public void homeToExamDetails(String paperId, String resultId)
    {
    }

    @Override public void homeToExam(String paperId, String resultId, String maxDoNum)
    {
    }

    @Override public void enterToDetailsPage(String paperId, int state)
    {
    }

    @Override public void backToWorkListPage(String msg)
    {
        // runOnUiThread runs finish on the main thread, posting it when the call arrives from
        // another thread.
        runOnUiThread(FinishActivityRunnable.create(this));
    }

    @Override public void stopRecord()
    {
    }

    @Override public void newPlayRecord(String json)
    {
    }

    @Override public void tokenTimeOut()
    {
    }

    @Override public void downloadUrls(String urls)
    {
    }

    @Override public void pauseRecord()
    {
    }

    @Override public void isDownLoad(String url)
    {
    }

    @Override public void cancelRecord()
    {
    }

    @Override public void payMoneyFromNative(String params)
    {
    }

    @Override public void isWifi()
    {
    }

    @Override public void wxPayActio(final String url)
    {
        LogUtils.debug("VipCenterActivity", "微信支付：H5传递：" + url);
        // The string from the page is checked and passed to PayHelper.payByWeChat on the main
        // thread.
        runOnUiThread(WeChatPayRunnable.create(this, url));
    }

    @Override public void isRamFull()
    {
    }

    @Override public void aliPayAction(final String url)
    {
        LogUtils.debug("VipCenterActivity", "支付宝支付：H5传递：" + url);
        runOnUiThread(AliPayRunnable.create(this, url));
    }

    @Override public void clearRam()
    {
    }

    private WebView webView;
    private JsBridge nativeBridge;
    private LinearLayout.LayoutParams layoutParams;
    private String vipUrl;
    private String resumeUrl;
    private LinearLayout browserContainer;

    @Override protected View initSkinView()
    {
        return null;
    }

    @Override public void clickHomepageBack()
    {
        finish();
    }

    @Override protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        browserContainer = findViewById(R.id.line_browser);
        vipUrl = H5UrlBuilder.getVipCenterUrl();
        resumeUrl = H5UrlBuilder.getResumeUrl();
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The bridge and the listener registration must exist before loadUrl, because loadUrl
        // exposes nativeBridge to the page it loads.
        nativeBridge = JsBridge.getInstance();
        nativeBridge.addListener(this);
        loadUrl(vipUrl, layoutParams);
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it
     * handles messages on the main thread's looper even though PayHelper sends from its pay
     * thread.
     */
    @SuppressLint("HandlerLeak") Handler payHandler = new Handler()
    {
        @Override public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 1:
                    ALIPayResultEntity payResult = new ALIPayResultEntity(
                            (Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort(VipCenterActivity.this, "支付成功");
                        // 更新本地VIP状态并刷新页面
                        ClassInfoManager.getInstance().setVip(true);
                        needRefresh = true;
                        // onResume is called directly so that needRefresh, just set, loads
                        // resumeUrl now rather than at the next resume. The event posted next also
                        // maps to loading resumeUrl in onEventHandler.
                        onResume();
                        EventBusManager.getInstance().post(
                                new EventBusManager.MessageEvent(
                                        50000100));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        ToastUtils.showShort(VipCenterActivity.this, "支付取消");
                    } else {
                        // 其他值判断为支付失败
                        LogUtils.debug("VipCenterActivity",
                                "支付宝 error code: " + resultStatus);
                        ToastUtils.showShort(VipCenterActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // The JsBridge singleton outlives this activity, so the listener added in onCreate is
        // removed here. The WebView is detached from the container before it is destroyed.
        nativeBridge.removeListener(this);
        browserContainer.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * Returns false for any text that is not a JSON object, including a JSON array.
     */
    public boolean isJsonValid(String json)
    {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new WebView on every call instead of reusing one. The old view is removed and
     * destroyed, and the new one gets no cache, JavaScript, and the bridge under the name
     * WebNativeBridge. The interface is added before loadUrl so the page can call it as soon as it
     * runs.
     */
    private void loadUrl(String url, LinearLayout.LayoutParams layoutParams)
    {
        browserContainer.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(this);
        webView.setLayoutParams(layoutParams);
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        webView.getSettings().setJavaScriptEnabled(true); // 设置运行js
        webView.addJavascriptInterface(nativeBridge, "WebNativeBridge");
        webView.loadUrl(url);
        browserContainer.addView(webView);
    }

    @Override public void onEventHandler(EventBusManager.MessageEvent messageEvent)
    {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            case 50000100:
                loadUrl(resumeUrl, layoutParams);
                break;
            default:
                break;
        }
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Clearing the flag after the load makes the reload happen once per successful payment, in
        // whichever instance resumes first.
        if (needRefresh) {
            loadUrl(resumeUrl, layoutParams);
            needRefresh = false;
        }

    }
}
