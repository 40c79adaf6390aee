/*
 * Reads the mobile and password from two fields and sends them as a form map through AccountApi's
 * login call, wrapped in a RetrofitRequestManager. On success it writes the answer into AppConfig
 * and ClassInfoManager, routes to the home screen and closes itself. The register and
 * find-password links only route to their screens.
 */
package com.galnerex.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.entity.LoginResult;
import com.galnerex.login.R;
import com.galnerex.network.api.AccountApi;
import com.galnerex.router.ModuleRouter;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 登录: mobile and password; on success the session is saved and the home screen opens.
 * </p>
 */
@Route(path = ModuleRouter.LOGIN)
public class LoginActivity extends BaseActivity {
    private EditText mobileEdit;
    private EditText passwordEdit;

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
        setContentView(R.layout.activity_login);
        mobileEdit = findViewById(R.id.mobile);
        passwordEdit = findViewById(R.id.password);
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(v -> open("/login/activity_register"));
        findViewById(R.id.tv_find_password).setOnClickListener(v -> open("/login/activity_find_password"));
        // Called after setContentView, because TitleBarHelper finds the bar in the inflated
        // layout; the back control finishes this screen.
        TitleBarHelper.setup(this, getString(R.string.login_login));
    }

    private void open(String path) {
        ARouter.getInstance().build(path).navigation(this);
    }

    private void login() {
        // Both values are trimmed, so input of only spaces counts as empty and surrounding spaces
        // are never sent.
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (mobile.isEmpty() || password.isEmpty()) {
            ToastUtils.showShort(this, "请输入手机号和密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        RetrofitRequestManager<LoginResult> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(AccountApi.getInstance().login(params));
        requestManager.setObserverCallback(new ObserverCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                // The session and profile are saved before the home screen opens, so that it reads
                // the new values.
                AppConfig.getInstance().saveSession(data);
                ClassInfoManager.getInstance().saveProfile(data);
                open("/main/activity_home");
                // finish drops the login screen, so going back from home does not return here.
                finish();
            }

            @Override
            public void onFailure(String code, String msg, boolean netError) {
                // The server's message is shown for every failure, network errors included.
                ToastUtils.showShort(LoginActivity.this, msg);
            }
        });
        // Nothing is sent until subscribe; each tap builds a new manager and a new request.
        requestManager.subscribe();
    }
}
