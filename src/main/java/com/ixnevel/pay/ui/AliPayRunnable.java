/*
 * Carries an order string from VipCenterActivity.aliPayAction onto the main thread. There it
 * passes the activity and its payHandler to PayHelper.payByAlipay, so the result comes back to
 * that activity's handler.
 */
package com.ixnevel.pay.ui;

import com.ixnevel.pay.channel.PayHelper;

final class AliPayRunnable implements Runnable {
    private final VipCenterActivity activity;
    private final String url;

    private AliPayRunnable(VipCenterActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public static Runnable create(VipCenterActivity activity, String url) {
        return new AliPayRunnable(activity, url);
    }

    @Override
    public void run() {
        PayHelper.payByAlipay(activity, activity.payHandler, url);
    }
}
