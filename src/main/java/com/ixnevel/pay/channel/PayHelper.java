/*
 * Starts a payment through one of two channels from an order string the caller passes in. The
 * Alipay path runs the blocking PayTask.payV2 call on a new thread. It reports back only through
 * the caller's Handler, as a message with what 1 that carries the result map. The WeChat path
 * parses the string as JSON into a WXPayInfoEntity and copies its fields into a request object. It
 * then passes that request to the static wxApi, which each call replaces.
 */
package com.ixnevel.pay.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.g.b.a.f.d_2;
import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.Map;

public class PayHelper {

    public static com.g.b.a.f.a_2 wxApi;

    /**
     * Returns at once. If payV2 throws, the exception is only printed and no message is sent, so
     * the handler never hears about that attempt.
     */
    public static void payByAlipay(final Activity mActivity, final Handler handler, final String urlOrder) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> result = new PayTask(mActivity).payV2(urlOrder, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        final Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static void payByWeChat(final Activity mActivity, final String urlOrder) {
        try {
            WXPayInfoEntity wxInfo = JSON.parseObject(urlOrder,
                    WXPayInfoEntity.class);
            wxApi = d_2.a(
                    mActivity, wxInfo.getAppid(), true);
            wxApi.a(  wxInfo.getAppid());
            // When this check fails, the user gets a toast and no request is built or sent.
            if (!isWxPayAvailable(wxApi)) {
                ToastUtils.showShort(mActivity, "未安装微信APP");
                return;
            }
            com.g.b.a.e.a_2 request = new com.g.b.a.e.a_2();
            request.c = wxInfo.getAppid();
            request.d = wxInfo.getPartnerid();
            request.e = wxInfo.getPrepayid();
            request.h = wxInfo.getPackageX();
            request.f = wxInfo.getNoncestr();
            request.g = wxInfo.getTimestamp();
            request.i = wxInfo.getSign();
           wxApi.a(request);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(mActivity, "支付失败");
        }
    }

    private static boolean isWxPayAvailable(com.g.b.a.f.a_2 mWxApi) {
        if (mWxApi.a() && mWxApi.b()) {
            return true;
        }
        return false;
    }
}
