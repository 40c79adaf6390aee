/*
 * Changes the password by sending the old and new values, the access token and the stored account
 * through RequestUtil. Each field has a right-hand drawable that toggles between plain and masked
 * input, tracked by one boolean per field. The new password must be 6 to 12 characters after
 * trimming. Server failures appear in the error view, and any success shows a toast and finishes
 * the screen.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.PopupHelper;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.res;

/**
 * 更新密码
 */
@Route(path = "/my/activity_modify_password")
public class ModifyPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    EditTextPassword oldPasswordEdit;
    EditTextPassword newPasswordEdit;
    TextView errorMsg;
    RequestUtil requestUtil;
    ClassInfoManager userData;

    /**
     * Starts true to match resetPasswordVisibility, which shows the old password in plain text and
     * starts the new one masked. Each flag must agree with its field's current input type for the
     * toggles to flip correctly.
     */
    boolean oldPasswordVisible = true;
    boolean newPasswordVisible = false;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.layout.activity_modify_password);
        oldPasswordEdit = findViewById(res.id.old_password);
        newPasswordEdit = findViewById(res.id.new_password);
        errorMsg = findViewById(res.id.error_msg);
        submitButton = findViewById(res.id.tv_register);
        PopupHelper.getInstance().adjustPosition(ModifyPasswordActivity.this, submitButton);
        setupTitleBar();
        // initData runs before bindListeners, so requestUtil and userData exist before the submit
        // handler can use them.
        initData();
        resetPasswordVisibility();
        bindListeners();
    }

    private void bindListeners() {
        oldPasswordEdit.setDrawableRightListener(() -> toggleOldPasswordVisibility());
        newPasswordEdit.setDrawableRightListener(() -> toggleNewPasswordVisibility());
        submitButton.setOnClickListener(view -> onSubmitClick());
    }

    private void toggleNewPasswordVisibility() {
        // When visible, switches to masked text with the off icon; otherwise switches to visible
        // text with the open icon. Then inverts the flag so the next tap reverses it.
        if (newPasswordVisible) {
            newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, res.drawable2.ic_password_off, 0);
            newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, res.drawable2.ic_password_open, 0);
            newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        newPasswordVisible = !newPasswordVisible;
    }

    private void onSubmitClick() {
        // The error view is hidden at the start of each attempt, so an earlier message does not
        // linger while the request runs.
        errorMsg.setVisibility(View.INVISIBLE);
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        // The bounds are inclusive: 6 and 12 characters pass, while 5 or 13 show the error view.
        // The old password is sent without any length check.
        if (newPassword.length() >= 6 && newPassword.length() <= 12) {
            requestUtil.sendModifyPasswordByOldPassRequest(AppConfig.getInstance().getAccessToken(), userData.getAccount(), oldPassword, newPassword);
        } else {
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("");
        }
    }

    private void initData() {
        userData = ClassInfoManager.getInstance();
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    private void toggleOldPasswordVisibility() {
        if (oldPasswordVisible) {
            oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, res.drawable2.ic_password_off, 0);
            oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, res.drawable2.ic_password_open, 0);
            oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        oldPasswordVisible = !oldPasswordVisible;
    }

    private void setupTitleBar() {
        TitleBarHelper.setupTitle(this, "");
    }

    private void resetPasswordVisibility() {
        oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, res.drawable2.ic_password_open, 0);
        oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, res.drawable2.ic_password_off, 0);
        newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onFaild(String msg) {
        errorMsg.setVisibility(View.VISIBLE);
        // A null message makes the error view visible but keeps whatever text it already had.
        if (msg != null)
            errorMsg.setText(msg);
    }

    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object obj) {
        // Every success type is handled the same way: the activity finishes without inspecting
        // typeEnum or obj.
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        finish();

    }

    @Override
    protected View initSkinView() {
        return submitButton;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }
}
