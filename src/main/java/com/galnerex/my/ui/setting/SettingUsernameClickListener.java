package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onUsernameClick.
 */
final class SettingUsernameClickListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingUsernameClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingUsernameClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onUsernameClick(activity, view);
    }
}
