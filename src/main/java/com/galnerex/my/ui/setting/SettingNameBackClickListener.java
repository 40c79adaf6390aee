/*
 * Sends back taps on SettingNameActivity to its static onBackClick, passing the activity captured
 * by create and the view. The listener keeps no other state.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingNameActivity.onBackClick.
 */
final class SettingNameBackClickListener implements View.OnClickListener {

    private final SettingNameActivity activity;

    private SettingNameBackClickListener(SettingNameActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingNameActivity activity) {
        return new SettingNameBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingNameActivity.onBackClick(activity, view);
    }
}
