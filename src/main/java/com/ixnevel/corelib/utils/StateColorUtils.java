/*
 * Sets the activity window's status bar to colorPrimary; Window.setStatusBarColor needs API level
 * 21 or later.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.ixnevel.corelib.R;

/**
 * Paints the status bar in the app's primary colour.
 */
public class StateColorUtils {

    public static void initStateColor(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }
}
