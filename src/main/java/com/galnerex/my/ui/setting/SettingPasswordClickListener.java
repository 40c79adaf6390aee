package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onPasswordClick.
 */
final class SettingPasswordClickListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingPasswordClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingPasswordClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onPasswordClick(activity, view);
    }
}
