/*
 * Thin wrappers over the debug and error levels of android.util.Log.
 */
package com.ixnevel.corelib.utils;

import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
