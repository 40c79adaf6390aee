package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onCleanCacheClick.
 */
final class SettingViewEditListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingViewEditListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingViewEditListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onCleanCacheClick(activity, view);
    }
}
