package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onAboutClick.
 */
final class SettingAboutClickListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingAboutClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingAboutClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onAboutClick(activity, view);
    }
}
