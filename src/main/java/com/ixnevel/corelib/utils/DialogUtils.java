/*
 * Keeps the open dialog in a static field. Showing a new dialog first closes the previous one, and
 * closing clears the field, so a second close does nothing.
 */
package com.ixnevel.corelib.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time, shown while a request runs.
 */
public class DialogUtils {

    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Context context, String message) {
        closeLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        // Not cancelable, so only closeLoadingDialog removes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}
