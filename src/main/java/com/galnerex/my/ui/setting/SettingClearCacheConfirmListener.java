package com.galnerex.my.ui.setting;

import android.content.DialogInterface;

/**
 * Hands the tap on to SettingActivity2.onClearCacheConfirm.
 */
final class SettingClearCacheConfirmListener implements DialogInterface.OnClickListener {

    private final SettingActivity2 activity;

    private SettingClearCacheConfirmListener(SettingActivity2 activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingActivity2 activity) {
        return new SettingClearCacheConfirmListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity2.onClearCacheConfirm(activity, dialog, which);
    }
}
