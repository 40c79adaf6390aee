/*
 * Handles the first step of binding a mobile number. The trimmed input is validated with
 * MobileUtil.isMobile, then sent to MyApiService.checkMobile. A zero status in the reply moves to
 * SettingMobileOneActivity with the number under "MOBILE". Any other status, a request failure or
 * invalid input shows a message in the error view. The number is kept in a field between the click
 * and the asynchronous reply.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.PopupHelper;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.my.entity.MobileCheckEntity;
import com.galnerex.my.net.api.MyApiService;
import com.galnerex.my.res;
import com.galnerex.my.util.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号
 */
@Route(path = "/my/activity_setting_mobile")
public class SettingMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    EditText mobileEdit;
    TextView errorMsg;
    private TextView nextButton;
    /**
     * Written by onNextClick and read later by submitMobileCheck and by the navigation bundle, so
     * it must be set before the request is made.
     */
    String mobile;

    private void bindListeners() {
        nextButton.setOnClickListener(view -> onNextClick());
    }

    private void onNextClick() {
        // The previous error is hidden before each attempt; invalid input shows the view again
        // with empty text.
        errorMsg.setVisibility(View.INVISIBLE);
        mobile = mobileEdit.getText().toString().trim();
        if (MobileUtil.isMobile(mobile)) {
            submitMobileCheck();
        } else {
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("");
        }
    }

    private void setupTitleBar() {
        TitleBarHelper.setupTitle(this, "");
    }

    /**
     * The loading dialog shown here is closed by onCheckSuccess or onCheckError, whichever
     * callback runs.
     */
    final void submitMobileCheck() {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        RetrofitRequestManager<MobileCheckEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MyApiService.getInstance().checkMobile(params));
        manager.setObserverCallback(new ObserverCallback<MobileCheckEntity>() {
            @Override
            public void onSuccess(MobileCheckEntity entity) {
                onCheckSuccess(entity);
            }

            @Override
            public void onFailure(String code, String msgError, boolean isNetError) {
                onCheckError(msgError);
            }
        });
        manager.subscribe();
    }

    private void onCheckSuccess(MobileCheckEntity entity) {
        DialogUtils.closeLoadingDialog();
        // Status 0 is the only value that proceeds; any other value, for example 1, shows the
        // already-registered message.
        if (entity.status == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("MOBILE", mobile);
            ActivityNavigator.navigateTo(this, SettingMobileOneActivity.class, bundle);
        } else {
            errorMsg.setVisibility(View.VISIBLE);
            errorMsg.setText("手机号已经注册");
        }
    }

    private void onCheckError(String msgError) {
        DialogUtils.closeLoadingDialog();
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(msgError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.layout.activity_setting_mobile);
        // The views are looked up before bindListeners, whose click handler reads mobileEdit and
        // errorMsg.
        mobileEdit = findViewById(res.id.mobile);
        errorMsg = findViewById(res.id.error_msg);
        nextButton = findViewById(res.id.tv_register);
        PopupHelper.getInstance().adjustPosition(SettingMobileActivity.this, nextButton);
        bindListeners();
        setupTitleBar();
    }

    /**
     * Part of RequestUtil.OnHttpCallBack: shows the given message in the error view.
     */
    @Override
    public void onFaild(String msg) {
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(msg);
    }

    /**
     * Performs the same navigation as a zero check status, reading the same mobile field, and
     * ignores typeEnum and obj.
     */
    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object obj) {
        Bundle bundle = new Bundle();
        bundle.putString("MOBILE", mobile);
        ActivityNavigator.navigateTo(this, SettingMobileOneActivity.class, bundle);
    }

    @Override
    protected View initSkinView() {
        return nextButton;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

}
