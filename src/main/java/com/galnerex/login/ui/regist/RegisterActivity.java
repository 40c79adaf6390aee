/*
 * Collects a mobile number, checks it locally with MobileUtil, and then asks AccountApi whether
 * the number is already registered before routing to the next registration step. onRegisterClick
 * stores the trimmed number in the mobile field, and the response callback later passes that field
 * to ModuleRouter. A server code of 0 continues to the next step; any other code, or a failed
 * request, shows a message in errorMessage. The screen also opens the agreement page in a
 * WebViewActivity, and it closes itself when event 40000100 arrives, which RegisterTwoActivity
 * posts after a successful registration.
 */
package com.galnerex.login.ui.regist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.network.api.AccountApi;
import com.galnerex.entity.ApiResult;
import com.galnerex.router.ModuleRouter;
import com.galnerex.data.store.AppConfig;
import com.galnerex.login.R;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/activity_register")
public class RegisterActivity extends BaseActivity {

    private EditText     mobileInput;
    private TextView     errorMessage, registerButton, agreementText;
    private String mobile;

    private void setupTitleBar() {
        TitleBarHelper.setup(this, "");
    }

    /**
     * Shows a loading dialog, sends the stored mobile as the only request parameter, and closes
     * the dialog on every outcome. The mobile field must be set first, which onRegisterClick does.
     */
    private void checkMobileRegistered() {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String>      params = new HashMap<>();
        params.put("mobile", mobile);
        RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
        requestManager.setSourceObservable(AccountApi.getInstance().checkMobile(params));
        requestManager.setObserverCallback(new ObserverCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                handleResult(apiResult);
            }

            @Override
            public void onFailure(final String code, final String msg, boolean isNetError) {
                DialogUtils.closeLoadingDialog();
                errorMessage.setVisibility(View.VISIBLE);
                errorMessage.setText(msg);
            }

            private void handleResult(ApiResult result) {
                DialogUtils.closeLoadingDialog();
                int  code = result.code;
                // Code 0 is the only case that continues to the step-one screen with the checked
                // number; every other code, for example 1, shows the fixed already-registered
                // message instead.
                if (code == 0) {
                    ModuleRouter.getInstance().openRegisterOne(mobile);
                } else {
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("手机号已经注册");
                }
            }
        });
        requestManager.subscribe();
    }

    void onRegisterClick(View view) {
        // Hides any message left from an earlier attempt so that only the result of this click is
        // shown.
        errorMessage.setVisibility(View.INVISIBLE);
        // Stored in the field rather than in a local because the asynchronous callback in
        // checkMobileRegistered reads it when routing.
        mobile = mobileInput.getText().toString().trim();
        Boolean isMobile = MobileUtil.isMobile(mobile);
        // An invalid number is rejected locally with the no_mobile string, and no request is sent.
        if (isMobile) {
            checkMobileRegistered();
        } else {
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(getResources().getString(R.string.no_mobile));
        }
    }


    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected View initSkinView() {
        return registerButton;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Views are looked up before the listeners below are attached, because both click handlers
        // use these fields.
        mobileInput = findViewById(R.id.mobile);
        errorMessage = findViewById(R.id.error_msg);
        registerButton = findViewById(R.id.tv_register);
        agreementText = findViewById(R.id.caidou_rule);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClick(v);
            }
        });
        setupTitleBar();
        agreementText.setText("用户服务协议");
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(RegisterActivity.this, AppConfig.getInstance().getAgreementUrl(), "");
            }
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        // Event 40000100 closes this screen so the user does not come back to it after
        // registering.
        switch (messageEvent.eventType) {
            case 40000100:
                finish();
                break;
        }
    }
}
