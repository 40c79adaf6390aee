/*
 * Wires the clean-cache row of SettingActivity. create captures the activity once, and onClick
 * forwards it with the tapped view to the static onCleanCacheClick.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity.onCleanCacheClick.
 */
final class SettingCleanCacheClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    private SettingCleanCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingCleanCacheClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onCleanCacheClick(activity, view);
    }
}
