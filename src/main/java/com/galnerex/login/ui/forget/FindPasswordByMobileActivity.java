/*
 * Runs the code-entry step of mobile recovery: it masks and shows the number passed in the MOBILE
 * extra, requests a verification code as soon as it opens, and starts a countdown on the timer
 * view. When the code widget reports a full entry, VerifyCodeInputListener stores the code and
 * calls submitVerifyCode. A valid code routes to the reset screen and closes this one. Tapping the
 * timer asks for a new code and restarts the countdown. The timer is cancelled in onDestroy, and
 * event 40000101 also closes the screen.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.network.api.AccountApi;
import com.galnerex.router.ModuleRouter;
import com.galnerex.login.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 手机号找回密码(输入验证码)
 * </p>
 */

@Route(path = "/login/activity_find_password_by_mobile")
public class FindPasswordByMobileActivity extends BaseActivity {
    private TextView mobileText;
    private ZFBPasswordView codeInput;
    private TextView timerText;
    private TextView errorMsg;

    private String mobile;
    /**
     * Package-visible so VerifyCodeInputListener can store the entered code here before
     * submitting; the success path forwards this field to the reset screen.
     */
    String verifyCode;

    /**
     * Holds the most recently started countdown, so onDestroy can cancel it.
     */
    private CountsDownTimer countDownTimer;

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
        setContentView(R.layout.activity_find_password_by_mobile);
        mobileText = findViewById(R.id.mobile_ID);
        codeInput = findViewById(R.id.msg_code);
        timerText = findViewById(R.id.timer);
        errorMsg = findViewById(R.id.error_msg);
        setupTitleBar();
        // initContent must run before sendVerifyCode, because it fills the mobile field that the
        // send request puts into its parameters.
        initContent();
        sendVerifyCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 40000101:
                finish();
                break;
        }
    }

    private void setupTitleBar(){
        String title = "";
        TitleBarHelper.setup(this ,title);
    }

    private void initContent() {
        startCountDown();
        mobile = getIntent().getStringExtra("MOBILE");
        mobileText.setText(maskMobile(mobile));
        codeInput.setInputCallback(VerifyCodeInputListener.create(this));
        timerText.setOnClickListener(ResendCodeClickListener.create(this));
    }

    // 手机号第4到第7位用*隐藏
    private String maskMobile(String mobile) {
        // Null or empty numbers, and numbers of six characters or fewer, come back unchanged.
        // Indices 3 to 6 become asterisks, so 13812345678 turns into 138****5678, and a
        // seven-character 1234567 becomes 123****.
        if (TextUtils.isEmpty(mobile) || mobile.length() <= 6) {
            return mobile;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mobile.length(); i++) {
            char c = mobile.charAt(i);
            if (i >= 3 && i <= 6) {
                builder.append('*');
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    final void submitVerifyCode(String code) {
        // Sends the mobile and the entered code; the loading dialog is closed on both success and
        // failure.
        DialogUtils.showLoadingDialog(this, "正在验证，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifycode", code);
        RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
        requestManager.setSourceObservable(AccountApi.getInstance().checkVerifyCode(params));
        requestManager.setObserverCallback(new ObserverCallback<String[]>() {
            @Override
            public void onSuccess(String[] data) {
                handleVerifySuccess(data);
            }

            private void handleVerifySuccess(String[] uidAndToken) {
                DialogUtils.closeLoadingDialog();
                // Token and uid are passed as empty strings; the reset screen receives the mobile
                // and the verifyCode field alongside them.
                ModuleRouter.getInstance().openResetPassword("", "", mobile, verifyCode);
                finish();
            }

            @Override
            public void onFailure(String code, String msg, boolean netError) {
                DialogUtils.closeLoadingDialog();
                // Clearing the code widget lets the user type a fresh code, which triggers a new
                // submission once it is complete.
                codeInput.setText("");
                ToastUtils.showShort(FindPasswordByMobileActivity.this, msg);
            }
        });
        requestManager.subscribe();
    }

    final void startCountDown() {
        // The timer view gets list_font while counting and colorAccent once done; both colors go
        // to CountsDownTimer along with the view.
        int countingColor = getResources().getColor(R.color.list_font);
        int doneColor = getResources().getColor(R.color.colorAccent);
        countDownTimer = new CountsDownTimer(this, timerText, countingColor, doneColor);
        countDownTimer.start();
    }

    final void sendVerifyCode() {
        DialogUtils.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Requests a code for this mobile with type getpass; success and failure each close the
        // loading dialog and show a toast, and the failure toast carries the server message.
        params.put("type", "getpass");
        RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
        requestManager.setSourceObservable(AccountApi.getInstance().requestVerifyCode(params));
        requestManager.setObserverCallback(new ObserverCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSendSuccess((Integer)data);
            }

            private void handleSendSuccess(Integer data) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(FindPasswordByMobileActivity.this, "验证码发送成功");
            }

            @Override
            public void onFailure(String code, String msg, boolean netError) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(FindPasswordByMobileActivity.this, msg);
            }
        });
        requestManager.subscribe();
    }

}
