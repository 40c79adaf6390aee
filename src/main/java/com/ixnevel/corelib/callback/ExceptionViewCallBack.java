/*
 * Implemented by a screen that shows empty or error views and reacts to their buttons.
 */
package com.ixnevel.corelib.callback;

import android.view.View;

/**
 * Told when a button of an empty or error view is tapped: 1 retries, 2 closes the screen.
 */
public interface ExceptionViewCallBack {
    void exceptionViewCallBack(View view, int btnBackType);
}
