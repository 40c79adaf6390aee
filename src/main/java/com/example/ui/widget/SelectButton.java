/*
 * A plain TextView subclass with both the code and the layout constructor; its label is set with
 * setText like any TextView.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A filter button: shows the label of the chosen entry.
 */
public class SelectButton extends TextView {

    public SelectButton(Context context) {
        super(context);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
