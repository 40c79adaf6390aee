package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingNameActivity.onBackClick.
 */
final class SettingNameViewTapListener implements View.OnClickListener {

    private final SettingNameActivity activity;

    private SettingNameViewTapListener(SettingNameActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingNameActivity activity) {
        return new SettingNameViewTapListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingNameActivity.onBackClick(activity, view);
    }
}
