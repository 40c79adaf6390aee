/*
 * Confirm-button listener bound to one activity. On click it dismisses the dialog first, then logs
 * the user out and finishes that activity through ActivityUtils.logoutAndFinish.
 */
package com.galnerex.caidou.dialog;

import android.app.Activity;
import android.content.DialogInterface;

final class LogoutOnClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    private LogoutOnClickListener(Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(Activity activity) {
        return new LogoutOnClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityUtils.logoutAndFinish(activity);
    }
}
