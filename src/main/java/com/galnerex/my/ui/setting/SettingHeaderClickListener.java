/*
 * Routes taps on SettingActivity's header to its static onHeaderClick. The activity given to
 * create is stored and passed along with the view on each tap.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity.onHeaderClick.
 */
final class SettingHeaderClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    private SettingHeaderClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingHeaderClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onHeaderClick(activity, view);
    }
}
