/*
 * Wires the modify-name button of SettingNameActivity. Each tap calls the static onModifyNameClick
 * with the activity bound at create and the tapped view.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingNameActivity.onModifyNameClick.
 */
final class SettingNameModifyClickListener implements View.OnClickListener {

    private final SettingNameActivity activity;

    private SettingNameModifyClickListener(SettingNameActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingNameActivity activity) {
        return new SettingNameModifyClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingNameActivity.onModifyNameClick(activity, view);
    }
}
