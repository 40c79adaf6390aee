/*
 * Relays taps on the password row of SettingActivity to the static onPasswordClick, together with
 * the activity that create stored and the view.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity.onPasswordClick.
 */
final class SettingPasswordClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    private SettingPasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingPasswordClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onPasswordClick(activity, view);
    }
}
