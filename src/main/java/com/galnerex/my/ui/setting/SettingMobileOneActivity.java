/*
 * Runs the screen that checks an SMS code sent to the phone number passed in the MOBILE intent
 * extra. onCreate binds the views, sets up the title bar, the user cache and the legacy
 * RequestUtil with this activity as its callback, starts the countdown and then asks the Retrofit
 * API to send a code. A completed code entry goes through onCodeInput to compareVerificationCode,
 * and its outcome is delivered to onFaild or onSuccessful. A BANGDING_MOBILE reply carrying
 * UserInfoData updates the cached mobile, posts an event and closes the screen.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.net.api.MyApiService;
import com.galnerex.my.res;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Comparison results arrive through the RequestUtil.OnHttpCallBack methods below, while sending a
 * code uses RetrofitRequestManager with its own inline callback.
 */
@Route(path = "/my/activity_setting_mobile_one")
public class SettingMobileOneActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    /**
     * Holds the last code passed to onCodeInput; it is set just before the comparison request is
     * sent.
     */
    String                verifyCode;
    private ClassInfoManager userInfoCache;
    /**
     * The countdown shown on timerView; startCountDown replaces it, and onDestroy cancels and
     * clears it.
     */
    private CountsDownTimer  countDownTimer;
    private TextView         mobileView;
    /**
     * Raw number from the MOBILE extra; the send-code and compare requests both use it unmasked,
     * while mobileView shows only the masked form.
     */
    private String           mobile;
    private ZFBPasswordView  codeView;
    private TextView         timerView;
    private TextView         errorView;
    private RequestUtil      requestUtil;

    private TitleBar titleBar;

    /**
     * Must run before any code is compared, because compareVerificationCode uses requestUtil and
     * its results reach this activity only through mOnHttpCallBack.
     */
    private void initManagers() {
        userInfoCache = ClassInfoManager.getInstance();
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    // 点击计时器重新发送验证码
    static void onTimerClick(SettingMobileOneActivity activity, View view) {
        activity.requestVerificationCode();
    }

    // 验证码输入完成后进行校验
    static void onCodeInput(SettingMobileOneActivity activity, String code) {
        activity.verifyCode = code;
        activity.compareVerificationCode(code);
    }

    /**
     * 校验密码验证码
     */
    final void compareVerificationCode(String code) {
        String token = AppConfig.getInstance().getToken();
        // Sends the current token, the unmasked mobile and the entered code; the outcome is
        // delivered through the callback registered in initManagers.
        requestUtil.sendCompareVerificationCodeToBangDingMobileRequest(token, mobile, code);
    }

    /**
     * Replaces the characters at indices 3 to 6 with asterisks when the number is longer than six
     * characters, e.g. 13812345678 becomes 138****5678 and 1234567 becomes 123****; null, empty or
     * shorter input is returned unchanged.
     */
    private String maskMobile(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() > 6) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < phone.length(); i++) {
                    char c = phone.charAt(i);
                    if (i >= 3 && i <= 6) {
                        sb.append('*');
                    } else {
                        sb.append(c);
                    }
                }
                phone = sb.toString();
            }
        }
        return phone;
    }

    private void initTitleBar() {
        TitleBarHelper.setupDefault(this, "");
    }

    private void initViews() {
        // The countdown starts before mobile is read; it needs only timerView, which onCreate has
        // already found.
        startCountDown();
        mobile = getIntent().getStringExtra("MOBILE");
        mobileView.setText(maskMobile(mobile));
        codeView.setInputCallback(SettingMobileCodeInputListener.create(this));
        timerView.setOnClickListener(SettingMobileTimerClickListener.create(this));
    }

    /**
     * 验证码计时器
     */
    private void startCountDown() {
        int color = getResources().getColor(res.Color.list_font);
        int accentColor = getResources().getColor(res.Color.colorAccent);
        // Cancels any running timer first so two timers never drive timerView at once; this
        // matters because one starts in initViews and another after each successful send.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountsDownTimer(this, timerView, color, accentColor);
        countDownTimer.start();
    }

    /**
     * 请求验证码
     */
    final void requestVerificationCode() {
        // The loading dialog is closed in both onSuccess and onFailure, so either outcome of this
        // request dismisses it.
        DialogUtils.showLoadingDialog(SettingMobileOneActivity.this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "getpass");

        RetrofitRequestManager<Integer> requestManager =
                new RetrofitRequestManager<>(SettingMobileOneActivity.this);
        requestManager.setSourceObservable(MyApiService.getInstance().sendVerificationCode(params));
        requestManager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                onCodeSent(result);
            }

            private void onCodeSent(Integer result) {
                DialogUtils.closeLoadingDialog();
                // Restarts the countdown from the beginning once a code has been sent.
                startCountDown();
                ToastUtils.showShort(SettingMobileOneActivity.this, "验证码发送成功");
            }

            @Override
            public void onFailure(String errorCode, String message, boolean netError) {
                DialogUtils.closeLoadingDialog();
                // On failure only the server message is shown; the countdown is not restarted.
                ToastUtils.showShort(SettingMobileOneActivity.this, message);
            }
        });
        requestManager.subscribe();
    }

    @Override protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override protected void permissionGrantedSuccess() {

    }

    @Override protected void permissionGrantedFail() {

    }

    @Override protected View initSkinView() {
        return null;
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before initViews runs, because startCountDown and the listeners use
        // timerView, codeView and mobileView.
        setContentView(res.Layout.activity_setting_mobile_one);
        mobileView = findViewById(res.Id.mobile_ID);
        codeView = findViewById(res.Id.msg_code);
        titleBar = findViewById(res.Id.title_bar);
        timerView = findViewById(res.Id.timer);
        errorView = findViewById(res.Id.error_msg);

        initTitleBar();
        initManagers();
        initViews();

        // A code is requested as soon as the screen opens, so the user does not have to tap the
        // timer first.
        requestVerificationCode();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels and releases the timer when the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override public void onFaild(String msg) {
        // Clears the entered code so the user can type a new one after a failed comparison.
        codeView.setText("");
        ToastUtils.showShort(SettingMobileOneActivity.this, msg);
    }

    @Override public void onSuccessful(RequestTypeEnum requestTypeEnum, Object result) {
        // Only a BANGDING_MOBILE reply carrying UserInfoData updates the cached mobile, posts
        // event 30000103 and closes the screen; any other successful reply is ignored.
        if (RequestTypeEnum.BANGDING_MOBILE.equals(requestTypeEnum)) {
            if (result instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) result;
                userInfoCache.setMobile(data.getMobile());
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000103));
                ToastUtils.showShort(SettingMobileOneActivity.this, "");
                finish();
            }
        }
    }
}
