package com.galnerex.caidou;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.widget.tabview.TabView;

/**
 * Forwards tab callbacks to HomeActivity so that the chosen index is kept in tabPosition.
 */
final class TabChangeListener implements TabView.OnTabChildClickListener {
    private final HomeActivity activity;

    private TabChangeListener(HomeActivity activity) {
        this.activity = activity;
    }


    public static TabView.OnTabChildClickListener create(HomeActivity activity) {

        return new TabChangeListener(activity);
    }

    @Override
    public void onTabChildClick(int index, ImageView imageView, TextView textView) {
        // index is the tab index as given by TabView. The image and text views are not used.
        activity.selectTab(index);
    }
}
