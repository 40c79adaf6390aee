/*
 * Decides where the pay button of VipInfoActivity leads, based on the package-private vipUrl field
 * that the activity read from its intent. With no URL it routes to the VIP center; otherwise it
 * opens an H5 page at the address H5UrlBuilder.buildVipUrl derives from that URL. Both routes
 * share the same fallback: if the router cannot find a target, the app-wide listener from
 * AppConfig, when one is set, is told through onRouteLost.
 */
package com.ixnevel.pay.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.galnerex.router.ModuleRouter;
import com.galnerex.router.callback.RouteCallback;
import com.galnerex.data.store.AppConfig;

final class PayClickListener implements View.OnClickListener {
    private final VipInfoActivity activity;

    private PayClickListener(VipInfoActivity activity) {
        this.activity = activity;
    }
    public static View.OnClickListener create(VipInfoActivity activity) {
        return new PayClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // isEmpty is true for null as well as for an empty string, so a missing intent extra also
        // takes the VIP center route.
        if (TextUtils.isEmpty(activity.vipUrl)) {
            ModuleRouter.getInstance().openVipCenter(activity, new RouteCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (AppConfig.getInstance().getListener() != null) {
                        AppConfig.getInstance().getListener().onRouteLost();
                    }
                }
            });
        } else {
            ModuleRouter.getInstance().openH5Page(activity,
                    H5UrlBuilder.buildVipUrl(activity.vipUrl), new RouteCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            if (AppConfig.getInstance().getListener() != null) {
                                AppConfig.getInstance().getListener().onRouteLost();
                            }
                        }
                    });
        }
    }
}
