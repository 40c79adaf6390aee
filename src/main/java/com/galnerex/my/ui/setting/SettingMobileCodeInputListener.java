/*
 * Passes a finished ZFBPasswordView entry to SettingMobileOneActivity. create binds the activity,
 * and onInputComplete hands it the entered code through the static onCodeInput.
 */
package com.galnerex.my.ui.setting;

import com.example.ui.widget.ZFBPasswordView;

/**
 * Hands the tap on to SettingMobileOneActivity.onCodeInput.
 */
final class SettingMobileCodeInputListener implements ZFBPasswordView.OnInputListener {

    private final SettingMobileOneActivity activity;

    private SettingMobileCodeInputListener(SettingMobileOneActivity activity) {
        this.activity = activity;
    }

    public static ZFBPasswordView.OnInputListener create(SettingMobileOneActivity activity) {
        return new SettingMobileCodeInputListener(activity);
    }

    @Override
    public void onInputComplete(String code) {
        SettingMobileOneActivity.onCodeInput(activity, code);
    }
}
