/*
 * An immutable value for one tab, read directly by TabView in the same package; the two icons are
 * drawable resource ids.
 */
package com.example.ui.widget.tabview;

import android.support.v4.app.Fragment;

/**
 * One tab: its icon when not chosen and when chosen, its title, and the fragment it shows.
 */
public class TabItem {
    final int normalIcon;
    final int selectedIcon;
    final String title;
    final Fragment fragment;

    public TabItem(int normalIcon, int selectedIcon, String title, Fragment fragment) {
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
        this.title = title;
        this.fragment = fragment;
    }
}
