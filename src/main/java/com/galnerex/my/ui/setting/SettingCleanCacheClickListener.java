package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onCleanCacheClick.
 */
final class SettingCleanCacheClickListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingCleanCacheClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingCleanCacheClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onCleanCacheClick(activity, view);
    }
}
