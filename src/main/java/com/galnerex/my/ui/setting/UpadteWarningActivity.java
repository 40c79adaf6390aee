/*
 * Shows a screen with one button that starts an app update check. onCreate inflates the layout,
 * finds the button, sets up the alternate title bar and attaches UpadteWarningClickListener, which
 * runs the check on each click. The same button is returned as the skin view.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.my.res;
import com.ixnevel.corelib.core.base.BaseActivity;

@Route(path = "/my/activity_update_warning") public class UpadteWarningActivity
        extends BaseActivity {

    private TextView updateButton;

    private void initTitleBar() {
        TitleBarHelper.setupAlternate(this, "");
    }

    @Override protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override protected void permissionGrantedSuccess() {

    }

    @Override protected void permissionGrantedFail() {

    }

    @Override protected View initSkinView() {
        return updateButton;
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.Layout.activity_upadte_warning);
        updateButton = findViewById(res.Id.bt_opdate);

        initTitleBar();

        // The button must be found before this line, since the listener is attached to it here.
        updateButton.setOnClickListener(UpadteWarningClickListener.create(this));
    }
}
