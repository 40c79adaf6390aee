/*
 * Runs the SMS-code step of registration: it reads the mobile number from the MOBILE intent extra,
 * shows it masked, requests a code of type "reg" and starts a countdown on the timer text. When
 * the ZFBPasswordView reports a complete code, the code is stored in verifyCode and sent with the
 * number to AccountApi. Success routes to step two with both values and closes this screen, while
 * failure clears the input and shows a toast. Tapping the timer requests a new code and restarts
 * the countdown, and onDestroy cancels the timer held in countdownTimer.
 */
package com.galnerex.login.ui.regist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.network.api.AccountApi;
import com.galnerex.router.ModuleRouter;
import com.galnerex.login.R;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/activity_register_one")
public class RegisterOneActivity extends BaseActivity {

    private TextView                mobileText;
    private ZFBPasswordView         codeInput;
    private TitleBar                titleBar;
    private TextView                timerText, errorMessage;
    private CountsDownTimer         countdownTimer;
    private String                  mobile;
    String verifyCode;

    // Replaces the characters at positions 3 to 6 with '*'.
    private String maskMobile(String mobile) {
        // Only strings longer than six characters are masked, so indexes 3 to 6 all exist; a null,
        // empty or shorter value is returned unchanged.
        if (!TextUtils.isEmpty(mobile)&& mobile.length()>6){
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mobile.length(); i++) {
                char    c= mobile.charAt(i);
                if (i>=3&&i<=6){
                    builder.append('*');
                } else {
                    builder.append(c);
                }
            }
            // For "12345678901" the loop yields "123****8901": four characters are replaced and
            // the rest stay in place.
            mobile=builder.toString();
        }
        return mobile;
    }

    private void setupTitleBar() {
        TitleBarHelper.setup(this,"", "");
    }


    private void initView() {
        startCountdown();
        // Must run before sendVerifyCode in onCreate, because both request methods read the mobile
        // field for their parameters.
        mobile = getIntent().getStringExtra("MOBILE");
        mobileText.setText(maskMobile(mobile));

        codeInput.setInputCallback(new ZFBPasswordView.InputCallback() {
            @Override
            public void onInputComplete(String verifyCode) {
                // The parameter shadows the field, so the outer instance is named explicitly;
                // handleVerifyResult later reads the field, not this argument.
                RegisterOneActivity.this.verifyCode = verifyCode;
                verifyCode(verifyCode);
            }
        });

        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
                startCountdown();
            }
        });
    }

    /**
     * Sends mobile and the entered code as parameters; the loading dialog is closed on both
     * success and failure.
     */
    final void verifyCode(final String code) {
        DialogUtils.showLoadingDialog(this, "正在验证，请稍后...");
        Map<String, String>      params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifycode", code);
        RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
        requestManager.setSourceObservable(AccountApi.getInstance().verifyCode(params));
        requestManager.setObserverCallback(new ObserverCallback<String[]>() {
            @Override
            public void onSuccess(String[] apiResult) {
                handleVerifyResult(apiResult);
            }

            @Override
            public void onFailure(final String code, final String msg, boolean isNetError) {
                DialogUtils.closeLoadingDialog();
                // Clears the entered digits so the user starts a fresh code after a rejected one.
                codeInput.setText("");
                ToastUtils.showShort(RegisterOneActivity.this, msg);
            }

            private void handleVerifyResult(String[] apiResult) {
                DialogUtils.closeLoadingDialog();
                // Passes the stored verifyCode together with the number, then finishes so that
                // back navigation skips this step.
                ModuleRouter.getInstance().openRegisterTwo(mobile, verifyCode);
                finish();
            }
        });
        requestManager.subscribe();
    }

    /**
     * Builds a new CountsDownTimer on each call and replaces the field with it; only the timer
     * held in the field is cancelled in onDestroy.
     */
    final void startCountdown() {
        int    startColor = getResources().getColor(R.color.list_font);
        int    endColor   = getResources().getColor(R.color.colorAccent);
        countdownTimer = new CountsDownTimer(this, timerText, startColor, endColor);
        countdownTimer.start();
    }

    final void sendVerifyCode() {
        DialogUtils.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String>      params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "reg");
        RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
        requestManager.setSourceObservable(AccountApi.getInstance().sendCode(params));
        requestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                handleSendResult(result);
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(RegisterOneActivity.this, msg);
            }

            // The Integer result is not read; any successful response shows the same sent-message
            // toast.
            private void handleSendResult(Integer result) {
                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(RegisterOneActivity.this, "验证码发送成功");
            }
        });
        requestManager.subscribe();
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
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        mobileText = findViewById(R.id.mobile_ID);
        codeInput = findViewById(R.id.msg_code);
        titleBar = findViewById(R.id.title_bar);
        timerText = findViewById(R.id.timer);
        errorMessage = findViewById(R.id.error_msg);
        setupTitleBar();
        initView();
        // The first code is requested as soon as the screen opens, after initView has loaded the
        // number.
        sendVerifyCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            // Also closes on the registration-complete event, for the case where this screen is
            // still open when RegisterTwoActivity posts it.
            case 40000100:
                finish();
                break;
        }
    }
}
