package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onMobileClick.
 */
final class SettingMobileClickListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingMobileClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingMobileClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onMobileClick(activity, view);
    }
}
