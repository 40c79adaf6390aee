package com.galnerex.my.ui.setting;

import com.example.ui.widget.ZFBPasswordView;

/**
 * Hands the tap on to SettingMobileOneActivity.onCodeInput.
 */
final class SettingMobilePasswordListener implements ZFBPasswordView.OnInputListener {

    private final SettingMobileOneActivity activity;

    private SettingMobilePasswordListener(SettingMobileOneActivity activity) {
        this.activity = activity;
    }

    public static ZFBPasswordView.OnInputListener create(SettingMobileOneActivity activity) {
        return new SettingMobilePasswordListener(activity);
    }

    @Override
    public void onInputComplete(String code) {
        SettingMobileOneActivity.onCodeInput(activity, code);
    }
}
