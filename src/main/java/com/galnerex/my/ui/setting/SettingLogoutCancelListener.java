/*
 * Forwards the logout dialog's cancel press, with its dialog and which, to the static
 * SettingActivity.onLogoutCancel.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;

/**
 * Stateless, one shared instance: hands the tap on to SettingActivity.onLogoutCancel.
 */
final class SettingLogoutCancelListener implements DialogInterface.OnClickListener {

    /**
     * No activity is captured, so one eagerly built object can serve every logout dialog.
     */
    private static final SettingLogoutCancelListener instance = new SettingLogoutCancelListener();

    private SettingLogoutCancelListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity.onLogoutCancel(dialog, which);
    }
}
