package com.ixnevel.h5.ui;

import android.view.View;

/**
 * Click handler for the refresh-homework text. It switches the fragment to its loading view, then
 * shows the content again.
 */
final class HomeWorkRefreshClickListener implements View.OnClickListener {

    private final HomeWorkFragment fragment;

    private HomeWorkRefreshClickListener(HomeWorkFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeWorkFragment fragment) {
        return new HomeWorkRefreshClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.showLoading();
        fragment.showContent();
    }
}
