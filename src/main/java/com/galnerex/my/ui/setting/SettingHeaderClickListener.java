package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity2.onHeaderClick.
 */
final class SettingHeaderClickListener implements View.OnClickListener {

    private final SettingActivity2 activity;

    private SettingHeaderClickListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity2 activity) {
        return new SettingHeaderClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity2.onHeaderClick(activity, view);
    }
}
