/*
 * Sets the activity window to resize for the soft keyboard and moves a view up by a pixel offset
 * through its translation. Every adjustPosition overload that takes an activity sets the resize
 * mode first and then translates. The overload that takes only a view just translates.
 */
package com.example.ui.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps a screen's action view above the soft keyboard: the window resizes for the keyboard, and
 * the view may be lifted by an offset.
 */
public class PopupHelper {

    private static final PopupHelper INSTANCE = new PopupHelper();

    public static PopupHelper getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity, View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(Activity activity, View view, int offset) {
        adjustPosition(activity, view, offset);
    }

    public void adjustPosition(Activity activity, View view) {
        adjustPosition(activity, view, 0);
    }

    public void adjustPosition(Activity activity, View view, int offset) {
        attach(activity, view);
        adjustPosition(view, offset);
    }

    public void adjustPosition(View view, int offset) {
        // Negated so that a positive offset lifts the view; an offset of zero puts it back at its
        // layout position.
        view.setTranslationY(-offset);
    }
}
