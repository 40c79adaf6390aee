/*
 * Connects the mobile row of SettingActivity to its static onMobileClick, handing over the
 * activity captured by create and the tapped view on every click.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity.onMobileClick.
 */
final class SettingMobileClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    private SettingMobileClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingMobileClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onMobileClick(activity, view);
    }
}
