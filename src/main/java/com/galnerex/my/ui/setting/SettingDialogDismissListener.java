/*
 * Forwards a dialog button press to the static SettingActivity.onClearCacheCancel, passing the
 * dialog and which unchanged.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;

/**
 * Stateless, one shared instance: hands the tap on to SettingActivity.onClearCacheCancel.
 */
final class SettingDialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * Built when the class loads. The handler takes no activity, so getInstance hands every caller
     * this same object.
     */
    private static final SettingDialogDismissListener instance = new SettingDialogDismissListener();

    private SettingDialogDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity.onClearCacheCancel(dialog, which);
    }
}
