/*
 * Finishes registration: it takes the mobile number and verified code from the MOBILE and CODE
 * intent extras, checks the password length and sends all three through RequestUtil. RequestUtil
 * reports back through this class's OnHttpCallBack methods. On success it shows a toast, posts
 * event 40000100 so the earlier registration screens close, and finishes itself; on failure it
 * shows the error view. The right-hand drawable of the password field toggles between hidden and
 * visible input.
 */
package com.galnerex.login.ui.regist;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.login.R;

@Route(path = "/login/activity_register_two")
public class RegisterTwoActivity extends BaseActivity implements EditTextPassword.DrawableRightListener, RequestUtil.OnHttpCallBack {


    private EditTextPassword passwordInput;
    private TextView  errorMessage, registerButton;
    private String mobile, code;
    private RequestUtil requestUtil;
    private boolean passwordVisible = true;

    private void readIntentExtras() {
        mobile = getIntent().getStringExtra("MOBILE");
        code = getIntent().getStringExtra("CODE");
        // The listener is attached here, so this method must run after passwordInput is found in
        // onCreate.
        passwordInput.setDrawableRightListener(this);
    }

    private void initRequest() {
        requestUtil = RequestUtil.newInstance();
        // Registers this activity as the receiver of onSuccessful and onFaild.
        requestUtil.mOnHttpCallBack = this;
    }

    private void setupTitleBar() {
        TitleBarHelper.setup(this, "", "");
    }

    @Override
    public void togglePasswordVisibility() {
        // When passwordVisible is true the field switches to masked password input with the off
        // icon, otherwise to visible text with the open icon; the flag then flips, so the first
        // tap masks the text.
        if (passwordVisible) {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordVisible = !passwordVisible;
    }

    void submitRegister() {
        errorMessage.setVisibility(View.INVISIBLE);
        String  passwordString = passwordInput.getText().toString().trim();
        // Accepts 6 to 12 characters after trimming, bounds included: "abcde" (5 characters) or a
        // 13-character value shows the error view and sends nothing.
        if (passwordString.length() > 12 || passwordString.length() < 6) {
            errorMessage.setText("");
            errorMessage.setVisibility(View.VISIBLE);
        } else {
            requestUtil.sendRegisterRequest(mobile,passwordString,code);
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
        setContentView(R.layout.activity_register_two);

        passwordInput = findViewById(R.id.password);
        errorMessage = findViewById(R.id.error_msg);
        registerButton = findViewById(R.id.tv_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
        setupTitleBar();
        // initRequest runs before readIntentExtras, and both run before any click can reach
        // submitRegister, which uses requestUtil, mobile and code.
        initRequest();
        readIntentExtras();
    }

    @Override
    public void onFaild(String error) {
        System.out.println("error-->"+error);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText("");
    }


    @Override
    public void onSuccessful(RequestTypeEnum type, Object result) {
        ToastUtils.showShort(RegisterTwoActivity.this, "注册成功，请登录");
        // Event 40000100 is the one that RegisterActivity and RegisterOneActivity finish on.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000100));
        finish();
    }
}
