/*
 * Decides what happens when the router cannot find a route from the paper home. For the exam page
 * it shows a toast about the missing H5 module. For the pay route it opens the configured pay page
 * provider, or shows a toast when none is set.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.alibaba.android.arouter.facade.Postcard;
import com.galnerex.data.store.AppConfig;
import com.galnerex.router.callback.RouteCallback;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * What the paper home does when the pay route or the H5 route is missing, as the report screen
 * does: the app's pay page provider (else a toast), or a toast for the H5 module.
 */
final class AnswerHomeRouteCallback extends RouteCallback {
    private final AnswerHomeActivity activity;
    /**
     * True for the pay route reached from the VIP dialog, false for opening the exam page.
     */
    private final boolean pay;

    private AnswerHomeRouteCallback(AnswerHomeActivity activity, boolean pay) {
        this.activity = activity;
        this.pay = pay;
    }

    public static RouteCallback create(AnswerHomeActivity activity, boolean pay) {
        return new AnswerHomeRouteCallback(activity, pay);
    }

    @Override
    public void onLost(Postcard postcard) {
        // The base handling runs first, then this route's fallback.
        super.onLost(postcard);
        if (!pay) {
            ToastUtils.showShort(activity, "缺少 galnerex-h5-interactive.aar");
        } else if (AppConfig.getInstance().getPayPageProvider() != null) {
            AppConfig.getInstance().getPayPageProvider().open();
        } else {
            ToastUtils.showShort(activity, "未添加支付页面");
        }
    }
}
