package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onUsernameClick.
 */
final class SettingViewTapListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingViewTapListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingViewTapListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onUsernameClick(activity, view);
    }
}
