/*
 * A PopupWindow subclass that adds nothing to the base constructor.
 */
package com.example.ui.widget.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The pop-up list a filter button opens.
 */
public class SelectPopupWindow extends PopupWindow {

    public SelectPopupWindow(Context context) {
        super(context);
    }
}
