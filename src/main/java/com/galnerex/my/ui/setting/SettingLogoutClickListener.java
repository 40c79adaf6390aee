/*
 * Turns a tap on the logout entry into a call of SettingActivity.onLogoutClick, with the activity
 * bound by create and the view that was tapped.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity.onLogoutClick.
 */
final class SettingLogoutClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    private SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingLogoutClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onLogoutClick(activity, view);
    }
}
