package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onLogoutClick.
 */
final class SettingLogoutClickListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingLogoutClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingLogoutClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onLogoutClick(activity, view);
    }
}
