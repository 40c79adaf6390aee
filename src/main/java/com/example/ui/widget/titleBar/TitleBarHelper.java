/*
 * Styles the title_bar view of an activity's layout in one call: setup finds it, gives it the
 * primary colour with white text, sets the title and sub-title, puts the back icon on the left and
 * makes a tap there finish the activity. Every other entry point goes through setup, and
 * setupAlternate then repaints the bar in light colours.
 */
package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.ixnevel.corelib.R;

/**
 * Sets up the TitleBar (id title_bar) of a screen: title, sub-title and a back control that
 * closes the screen.
 */
public class TitleBarHelper {

    /**
     * Passes an empty sub-title, so the bar shows the title alone.
     */
    public static TitleBar setup(Activity activity, String title) {
        return setup(activity, title, "");
    }

    public static TitleBar setup(Activity activity, String title, String subTitle) {
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // findViewById gives null when the layout has no title_bar view; nothing is styled then
        // and null is returned, so callers must check the result before using it.
        if (titleBar != null) {
            titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            titleBar.setTitleColor(Color.WHITE);
            titleBar.setSubTitleColor(Color.WHITE);
            titleBar.setTitle(title);
            titleBar.setSubTitle(subTitle);
            titleBar.setLeftImageResource(R.drawable.ic_svg_navigation_back);
            // The listener keeps the activity it was given, so the back control closes that
            // screen.
            titleBar.setLeftClickListener(v -> activity.finish());
        }
        return titleBar;
    }

    public static TitleBar setupTitle(Activity activity, String title) {
        return setup(activity, title);
    }

    public static TitleBar setupDefault(Activity activity, String title) {
        return setup(activity, title);
    }

    public static TitleBar setupTitleBack(Activity activity, String title) {
        return setup(activity, title);
    }

    /** The light variant: a white bar with dark text. */
    public static TitleBar setupAlternate(Activity activity, String title) {
        // Runs the full setup first, so the back icon, title and empty sub-title stay and only the
        // colours below are replaced; the sub-title keeps the white it got there.
        TitleBar titleBar = setup(activity, title);
        if (titleBar != null) {
            titleBar.setBackgroundColor(Color.WHITE);
            titleBar.setTitleColor(Color.DKGRAY);
            titleBar.setDividerColor(Color.LTGRAY);
        }
        return titleBar;
    }
}
