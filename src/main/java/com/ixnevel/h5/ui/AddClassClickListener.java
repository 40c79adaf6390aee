/*
 * Click handler for the add-class text that opens the fragment's class-number dialog; refreshState
 * attaches a new instance each time it runs.
 */
package com.ixnevel.h5.ui;

import android.view.View;

final class AddClassClickListener implements View.OnClickListener {

    private final HomeWorkFragment fragment;

    private AddClassClickListener(HomeWorkFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(HomeWorkFragment fragment) {
        return new AddClassClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.showClassDialog();
    }
}
