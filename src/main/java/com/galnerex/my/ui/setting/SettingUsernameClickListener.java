/*
 * Relays taps on the username row to SettingActivity's static onUsernameClick, handing over the
 * activity fixed at create and the tapped view.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity.onUsernameClick.
 */
final class SettingUsernameClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    private SettingUsernameClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingUsernameClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onUsernameClick(activity, view);
    }
}
