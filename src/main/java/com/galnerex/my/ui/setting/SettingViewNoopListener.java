/*
 * Forwards only a tap's view to the static SettingActivity.onSchoolClick. No activity is kept, so
 * every caller of getInstance shares the object built at class load.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Stateless, one shared instance: hands the tap on to SettingActivity.onSchoolClick.
 */
final class SettingViewNoopListener implements View.OnClickListener {

    private static final SettingViewNoopListener instance = new SettingViewNoopListener();

    private SettingViewNoopListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onSchoolClick(view);
    }
}
