/*
 * Forwards taps on SettingMobileOneActivity's timer view to its static onTimerClick, with the
 * activity given to create and the tapped view.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingMobileOneActivity.onTimerClick.
 */
final class SettingMobileTimerClickListener implements View.OnClickListener {

    /**
     * Held strongly for as long as the view keeps this listener.
     */
    private final SettingMobileOneActivity activity;

    private SettingMobileTimerClickListener(SettingMobileOneActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingMobileOneActivity activity) {
        return new SettingMobileTimerClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingMobileOneActivity.onTimerClick(activity, view);
    }
}
