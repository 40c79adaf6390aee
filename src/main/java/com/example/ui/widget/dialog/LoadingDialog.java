/*
 * A ProgressDialog that cannot be cancelled by back or by an outside tap, so the code that shows
 * it must also dismiss it.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a screen waits for an answer.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
