/*
 * Acts as a dialog button listener for the clear-cache confirmation. create binds the
 * SettingActivity, and onClick passes it, the dialog and the pressed button's which value to
 * onClearCacheConfirm.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;

/**
 * Hands the tap on to SettingActivity.onClearCacheConfirm.
 */
final class SettingClearCacheConfirmListener implements DialogInterface.OnClickListener {

    private final SettingActivity activity;

    private SettingClearCacheConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingActivity activity) {
        return new SettingClearCacheConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity.onClearCacheConfirm(activity, dialog, which);
    }
}
