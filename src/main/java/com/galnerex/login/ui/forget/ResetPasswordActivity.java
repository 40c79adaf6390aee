/*
 * Takes the new password in the final recovery step and sends it through RequestUtil, together
 * with the token, uid, mobile and code read from intent extras. The activity registers itself as
 * the RequestUtil callback, so onFaild and onSuccessful report the outcome. On success it posts
 * event 40000101, which closes the earlier recovery screens that listen for it, then opens the
 * login screen and finishes. The right-hand icon of the password field toggles between hidden and
 * visible input.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.router.ModuleRouter;
import com.galnerex.login.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * <p>
 * 重置密码(设置新密码)
 * </p>
 */

@Route(path = "/login/activity_reset_password")
public class ResetPasswordActivity extends BaseActivity implements EditTextPassword.OnDrawableRightListener, RequestUtil.OnHttpCallBack {
    private EditTextPassword passwordEdit;
    private TextView errorText;
    private TextView submitButton;

    private RequestUtil requestUtil;

    /**
     * Starts true, so the first tap on the right-hand icon hides the text and shows the off icon.
     */
    private boolean passwordVisible = true;
    private String token;
    private String uid;
    private String mobile;
    private String code;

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
        return submitButton;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        passwordEdit = findViewById(R.id.password);
        errorText = findViewById(R.id.error_msg);
        submitButton = findViewById(R.id.tv_resetPassword);
        submitButton.setOnClickListener(SubmitClickListener.create(this));
        setupTitleBar();
        initRequestUtil();
        readIntentExtras();
    }

    private void setupTitleBar(){
        String title = "";
        TitleBarHelper.setup(this ,title);
    }

    private void readIntentExtras() {
        token = getIntent().getStringExtra("TOKEN");
        uid = getIntent().getStringExtra("UID");
        mobile = getIntent().getStringExtra("MOBILE");
        code = getIntent().getStringExtra("CODE");
        passwordEdit.setDrawableRightListener(this);
    }

    private void initRequestUtil() {
        requestUtil = RequestUtil.newInstance();
        // The callback is set here, before any submit, so the outcome of sendRetPasswordRequest
        // can reach this activity.
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    public void onDrawableRightClick() {
        // With passwordVisible true the field switches to masked password input and the off icon;
        // otherwise it switches to visible-password input and the open icon. The flag flips
        // afterwards, so taps alternate.
        if (passwordVisible) {
            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_off, 0);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_open, 0);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordVisible = !passwordVisible;
    }

    void submitNewPassword() {
        errorText.setVisibility(View.INVISIBLE);
        String password = passwordEdit.getText().toString().trim();
        // Accepts 6 to 12 characters after trimming: a length of 5 or 13 shows the error view and
        // sends nothing, while a length of 8 goes to the server.
        if(password.length() > 12 || password.length() < 6){
            errorText.setText("");
            errorText.setVisibility(View.VISIBLE);
        }else {
            // The password is sent twice, along with the forgetPassword mode string.
            requestUtil.sendRetPasswordRequest(token, uid, mobile, code, password, password, "forgetPassword");
        }
    }

    @Override
    public void onFaild(String msg) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText("");
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object result) {
        ToastUtils.showShort(this, "");
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000101));
        ModuleRouter.getInstance().openLogin();
        finish();
    }
}
