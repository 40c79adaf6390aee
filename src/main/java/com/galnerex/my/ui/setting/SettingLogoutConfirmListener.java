/*
 * Handles the confirming button of the logout dialog. create keeps the SettingActivity, and
 * onClick calls the static onLogoutConfirm with it, the dialog and the pressed button's which.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;

/**
 * Hands the tap on to SettingActivity.onLogoutConfirm.
 */
final class SettingLogoutConfirmListener implements DialogInterface.OnClickListener {

    private final SettingActivity activity;

    private SettingLogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingActivity activity) {
        return new SettingLogoutConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity.onLogoutConfirm(activity, dialog, which);
    }
}
