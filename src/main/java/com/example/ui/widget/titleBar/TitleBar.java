/*
 * Builds the bar in code as a vertical stack: a row holding the left text view and a weighted
 * middle column for the title and sub-title, then a one-pixel divider. The setters only change
 * these views. The left view carries both a text colour and a left drawable, so it can serve as a
 * text or an icon back control.
 */
package com.example.ui.widget.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back control on the left, the title and sub-title in the middle, and a
 * divider line under it.
 */
public class TitleBar extends LinearLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final View divider;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftView = new TextView(context);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        middle.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        // 18 scaled pixels, the default unit of setTextSize.
        titleView.setTextSize(18);
        subTitleView = new TextView(context);
        // Hidden until setSubTitle gets a non-empty text, so the title alone is centred.
        subTitleView.setVisibility(GONE);
        middle.addView(titleView);
        middle.addView(subTitleView);
        row.addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Zero height with weight 1 lets the row take the bar's height minus the divider.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        divider = new View(context);
        // One pixel, not dp, so the line is one pixel thick on any density; its colour comes from
        // setDividerColor.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        // A null or empty text hides the line again.
        subTitleView.setVisibility(subTitle == null || subTitle.length() == 0 ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        leftView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        // A resId of zero removes the drawable.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }
}
