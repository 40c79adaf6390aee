/*
 * A singleton that paints a view in the colorPrimary resource and, when the view already has
 * layout params, sets its height in pixels.
 */
package com.example.ui.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.R;

/**
 * The app's skin: the given title view takes the primary colour at the given height.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void applySkin(Activity activity, View view, int height) {
        view.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent may have no params; then only the colour is applied.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
