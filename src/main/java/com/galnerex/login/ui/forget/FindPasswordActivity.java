/*
 * Runs the first step of password recovery: the user types a mobile number, the screen checks its
 * format locally, then asks the server whether the number is registered. When it is, the screen
 * routes to the code-entry screen with that number. Both buttons share one handler, onViewClicked,
 * which branches on view id. The mobile field is written on each find click and read later inside
 * the asynchronous callback. The screen closes itself when event 40000101 arrives, which the reset
 * screen posts after a successful reset.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.network.api.AccountApi;
import com.galnerex.entity.ApiResult;
import com.galnerex.router.ModuleRouter;
import com.galnerex.data.store.AppConfig;
import com.galnerex.login.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.MobileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 找回密码
 * </p>
 */

@Route(path = "/login/activity_find_password")
public class FindPasswordActivity extends BaseActivity {
    private EditText mobileEdit;
    private TextView errorMsg;
    private TextView findButton;
    private TextView findByEmailButton;

    /**
     * Holds the trimmed number from the last find click; the request callback reads it when
     * routing onward, so it must be set before checkMobileRegistered runs.
     */
    private String mobile;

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
        return findButton;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        mobileEdit = findViewById(R.id.mobile);
        errorMsg = findViewById(R.id.error_msg);
        findButton = findViewById(R.id.tv_find);
        findByEmailButton = findViewById(R.id.tv_find_by_email);
        findByEmailButton.setOnClickListener(FindByEmailClickListener.create(this));
        findButton.setOnClickListener(FindClickListener.create(this));
        setupTitleBar();
        showMobileHint();
    }

    /**
     * Hides the email recovery button when the stored account mobile is empty; the button text is
     * set from the not_set_mobile string either way.
     */
    private void showMobileHint() {
        if (AppConfig.getInstance().getMobile().equals("")) {
            findByEmailButton.setVisibility(View.GONE);
        }
        findByEmailButton.setText(Html.fromHtml("" + getString(R.string.not_set_mobile) + ""));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Other event types get only the base handling.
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

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_find_by_email) {
            ModuleRouter.getInstance().openFindByEmail();
        }
        if (id == R.id.tv_find) {
            // Clearing the error first removes a message left from an earlier attempt; it is shown
            // again only if this attempt fails.
            errorMsg.setVisibility(View.INVISIBLE);
            mobile = mobileEdit.getText().toString().trim();
            // Only a number that MobileUtil accepts reaches the server; otherwise the no_mobile
            // message is shown and no request is sent.
            boolean isMobile = MobileUtil.isMobile(mobile);
            if (isMobile) {
                checkMobileRegistered();
            } else {
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText(getResources().getString(R.string.no_mobile));
            }
        }
    }


    /**
     * Sends the mobile as the only parameter and shows a loading dialog that every callback path
     * closes. Status 1 opens the by-mobile screen with the number; any other status shows an
     * unregistered message, and a request failure shows its message in the same error view.
     */
    private void checkMobileRegistered() {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        RetrofitRequestManager requestManager = new RetrofitRequestManager(this);
        requestManager.setSourceObservable(AccountApi.getInstance().checkMobileRegistered(params));
        requestManager.setObserverCallback(new ObserverCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult data) {
                handleResult(data);
            }

            private void handleResult(ApiResult data) {
                DialogUtils.closeLoadingDialog();
                if (data.status == 1) {
                    ModuleRouter moduleRouter = ModuleRouter.getInstance();
                    moduleRouter.openFindPasswordByMobile(mobile);
                } else {
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText("手机号未注册");
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean netError) {
                DialogUtils.closeLoadingDialog();
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText(msg);
            }
        });
        requestManager.subscribe();
    }

}
