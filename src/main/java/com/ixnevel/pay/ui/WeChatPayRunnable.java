/*
 * Runs on the main thread from VipCenterActivity.wxPayActio and starts a WeChat payment only when
 * the page's string is a valid JSON object. Any other string gets a toast and no payment.
 */
package com.ixnevel.pay.ui;

import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.channel.PayHelper;

final class WeChatPayRunnable implements Runnable {
    private final VipCenterActivity activity;
    private final String url;

    private WeChatPayRunnable(VipCenterActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    public static Runnable create(VipCenterActivity activity, String url) {
        return new WeChatPayRunnable(activity, url);
    }

    @Override
    public void run() {
        if (activity.isJsonValid(url)) {
            //微信支付
            PayHelper.payByWeChat(activity, url);
        } else {
            ToastUtils.showShort(activity, "不支持微信");
        }
    }
}
