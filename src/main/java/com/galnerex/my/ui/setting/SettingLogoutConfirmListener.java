package com.galnerex.my.ui.setting;

import android.content.DialogInterface;

/**
 * Hands the tap on to SettingActivity2.onLogoutConfirm.
 */
final class SettingLogoutConfirmListener implements DialogInterface.OnClickListener {

    private final SettingActivity2 activity;

    private SettingLogoutConfirmListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingActivity2 activity) {
        return new SettingLogoutConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity2.onLogoutConfirm(activity, dialog, which);
    }
}
