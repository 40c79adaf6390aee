/*
 * Closes the VipInfoActivity it was created for. VipInfoActivity attaches it to its back image in
 * onCreate.
 */
package com.ixnevel.pay.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final VipInfoActivity activity;

    private BackClickListener(VipInfoActivity activity) {
        this.activity = activity;
    }
    public static View.OnClickListener create(VipInfoActivity activity) {
        return new BackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
