/*
 * Lets the user enter a redeem code of up to seven characters and submit it with the access token
 * through RequestUtil. A successful redeem starts a user-info update request, and the screen
 * closes only when that second response arrives. Failures show the message in the error view.
 * Typing also repositions the submit button through PopupHelper, depending on whether the code has
 * reached full length.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DensityUtil;
import com.example.ui.util.PopupHelper;
import com.example.ui.widget.ClearEditText;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.data.store.AppConfig;
import com.galnerex.my.res;

@Route(path = "/my/activity_convert_code")
public class ConvertCodeActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    /**
     * Used by both the input LengthFilter and the watcher threshold, so changing it moves both
     * limits together.
     */
    private int maxLength = 7;
    private TextView errorMsg;
    private RequestUtil requestUtil;
    private TextView submitButton;
    private ClearEditText codeInput;


    private void setupTitleBar() {
        TitleBarHelper.setupTitleBack(this, "");
    }

    private void initRequest() {
        // Registers this activity as the callback. This must happen before the submit listener
        // fires, because the click lambda reads requestUtil at click time.
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    private void setupInput() {
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        codeInput.setFilters(filters);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With maxLength 7, six or fewer characters use the two-argument adjustPosition,
                // and seven characters use the variant that also takes the activity. The offset is
                // 50dp converted to pixels for the current density.
                if (s.length() < maxLength) {
                    if (submitButton != null) {
                        int offsetValue = DensityUtil.dipToPx(ConvertCodeActivity.this, 50.0F);
                        PopupHelper.getInstance().adjustPosition(submitButton, offsetValue);
                    }
                } else {
                    if (submitButton != null) {
                        int offsetValue = DensityUtil.dipToPx(ConvertCodeActivity.this, 50.0F);
                        PopupHelper.getInstance().adjustPosition(ConvertCodeActivity.this, submitButton, offsetValue);
                    }
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.layout.activity_convert_code);
        getToolbar(true, "");
        // The views are looked up before setupInput because the watcher refers to submitButton.
        codeInput = findViewById(res.id.mobile);
        errorMsg = findViewById(res.id.error_msg);
        submitButton = findViewById(res.id.tv_compelete);
        setupTitleBar();
        setupInput();
        initRequest();
        // The code is trimmed before sending, so surrounding spaces are not part of the redeemed
        // value.
        submitButton.setOnClickListener(view -> requestUtil.sendUseRedeemCodeRequest(AppConfig.getInstance().getAccessToken(), codeInput.getText().toString().trim()));
    }

    @Override
    public void onFaild(String msg) {
        errorMsg.setVisibility(View.VISIBLE);
        errorMsg.setText(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so pressing back does not leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccessful(RequestTypeEnum typeEnum, Object obj) {
        // A two-step chain: the redeem result starts a user-info update, and only a GET_USER_INFO
        // result finishes the activity. Any other type is ignored.
        if (typeEnum.equals(RequestTypeEnum.USEREDEEMCODE)) {
            requestUtil.sendUpdateUserInfoRequest(AppConfig.getInstance().getAccessToken());
        }
        if (typeEnum.equals(RequestTypeEnum.GET_USER_INFO)) {
            finish();
        }
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    @Override
    protected void permissionGrantedSuccess() {

    }

    @Override
    protected void permissionGrantedFail() {

    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }
}
