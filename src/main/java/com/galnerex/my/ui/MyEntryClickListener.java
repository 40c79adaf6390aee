/*
 * Each instance holds one fixed route. On a tap, the VIP route goes to ModuleRouter with the
 * tapped view's context and no extra argument, and any other route is built and navigated by
 * ARouter.
 */
package com.galnerex.my.ui;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.router.ModuleRouter;

/**
 * Opens the screen of a "me" tab entry by its route; the VIP entry goes through ModuleRouter.
 */
final class MyEntryClickListener implements View.OnClickListener {

    private final String path;

    private MyEntryClickListener(String path) {
        this.path = path;
    }

    /**
     * The only way to get an instance, since the constructor is private.
     */
    public static View.OnClickListener create(String path) {
        return new MyEntryClickListener(path);
    }

    @Override
    public void onClick(View view) {
        if (ModuleRouter.VIP_INFO.equals(path)) {
            ModuleRouter.getInstance().openVipPage(view.getContext(), null);
        } else {
            ARouter.getInstance().build(path).navigation(view.getContext());
        }
    }
}
