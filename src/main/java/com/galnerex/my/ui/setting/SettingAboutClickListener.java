/*
 * Adapts SettingActivity's static onAboutClick to View.OnClickListener. create binds one activity,
 * and every tap passes that activity and the tapped view to the handler.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

/**
 * Hands the tap on to SettingActivity.onAboutClick.
 */
final class SettingAboutClickListener implements View.OnClickListener {

    private final SettingActivity activity;

    private SettingAboutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingActivity activity) {
        return new SettingAboutClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        SettingActivity.onAboutClick(activity, view);
    }
}
