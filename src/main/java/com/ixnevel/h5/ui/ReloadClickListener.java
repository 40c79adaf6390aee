/*
 * Click handler for the fragment's refresh layout; each click runs refreshState again, which
 * checks connectivity and rebuilds the WebView whenever the list is shown.
 */
package com.ixnevel.h5.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    private final HomeWorkFragment fragment;

    private ReloadClickListener(HomeWorkFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeWorkFragment fragment) {
        return new ReloadClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.refreshState();
    }
}
