/*
 * Shows the email recovery screen reached through its router path: it inflates its layout and sets
 * up the title bar with an empty title. It asks for no permissions and leaves both permission
 * callbacks empty. It supplies no skin view and turns the status color option off.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.login.R;

/**
 * <p>
 * 邮箱找回密码
 * </p>
 */

@Route(path = "/login/activity_find_by_email")
public class FindByEmailActivity extends BaseActivity {

    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {
        //不实现
    }

    @Override
    protected void permissionGrantedFail() {
        //不实现
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_by_email);
        setupTitleBar();

    }

    private void setupTitleBar(){
        String title = "";
        TitleBarHelper.setup(this ,title);
    }

}
