/*
 * Runs the screen that changes the user's real name and then refreshes the cached profile. A tap
 * on the modify view checks the trimmed name and sends it through the legacy RequestUtil. A
 * successful MODIFY_NAME reply updates ClassInfoManager, posts events and refetches the profile
 * through Retrofit. The refetch updates the VIP flag and name, posts another event and closes the
 * screen. When the FromActivity extra equals AppHomeActivity, both back paths keep the screen
 * open, and the back key posts an event instead.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.PopupHelper;
import com.example.ui.widget.titleBar.TitleBar;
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
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/my/activity_setting_name")
public class SettingNameActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    TextView         nameView;
    ClassInfoManager userInfoCache;

    TextView    errorView;
    RequestUtil requestUtil;
    /**
     * Value of the FromActivity extra, read in onCreate; the back handlers and handleUserInfo
     * compare it with AppHomeActivity.
     */
    String      fromActivity;
    private TextView  modifyNameView;

    private void initListeners() {
        modifyNameView.setOnClickListener(SettingNameModifyClickListener.create(this));
    }

    // 标题栏返回：从首页进入时不关闭页面
    static void onBackClick(SettingNameActivity activity, View view) {
        // A null extra counts as not coming from the home screen, so the page closes.
        if (activity.fromActivity == null || !activity.fromActivity.equals("AppHomeActivity")) {
            activity.finish();
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(res.Id.title_bar);
        titleBar.setBackgroundColor(ContextCompat.getColor(this, res.Color.colorToolbarBackground));
        titleBar.setLeftTextColor(ContextCompat.getColor(this, res.Color.colorToolbarTitle));
        titleBar.setLeftImageResource(res.Drawable2.ic_back);
        titleBar.setTitle("");
        titleBar.setTitleColor(ContextCompat.getColor(this, res.Color.colorToolbarTitle));
        titleBar.setSubTitleColor(ContextCompat.getColor(this, res.Color.colorToolbarTitle));
        titleBar.setDividerColor(android.graphics.Color.GRAY);
        titleBar.setLeftClickListener(SettingNameBackClickListener.create(this));
    }

    // 校验姓名长度后提交修改
    static void onModifyNameClick(SettingNameActivity activity, View view) {
        // Hides any earlier error before validating, so an old message does not stay visible after
        // a valid submit.
        activity.errorView.setVisibility(View.INVISIBLE);
        String name = activity.nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setText("姓名不能为空");
        } else if (name.length() >= 2 && name.length() <= 12) {
            // The request uses requestUtil from initManagers; clicks arrive only after onCreate
            // returns, by which time it is set. The reply comes back to onFaild or onSuccessful.
            activity.requestUtil.sendMdifyNameRequest(AppConfig.getInstance().getToken(),
                    activity.userInfoCache.getUserId(), name);
        } else {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setText("");
        }
    }

    private void initManagers() {
        userInfoCache = ClassInfoManager.getInstance();
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    /**
     * 再次请求个人信息
     */
    private void requestUserInfo() {

        Map<String, String> headers = new HashMap<>();
        String token = AppConfig.getInstance().getToken();
        // The profile request authenticates with the current token sent in the access-token
        // header.
        headers.put("access-token", token);

        RetrofitRequestManager<UserInfoSettingEntity> requestManager =
                new RetrofitRequestManager<>(SettingNameActivity.this);
        requestManager.setSourceObservable(MyApiService.getInstance().getUserInfo(headers));
        requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity userInfoEntity) {
                handleUserInfo(userInfoEntity);
            }

            private void handleUserInfo(UserInfoSettingEntity userInfoEntity) {
                // Copies the freshly fetched VIP flag and real name into the shared cache before
                // other screens are notified.
                boolean isVip = userInfoEntity.isVip;
                userInfoCache.setVip(isVip);
                userInfoCache.setTrueName(userInfoEntity.truename);
                //广播用户信息改变
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000104));
                if (fromActivity != null && fromActivity.equals("AppHomeActivity")) {
                }

                // The screen closes after a successful refresh whatever the value of fromActivity.
                finish();
            }

            @Override
            public void onFailure(String errorCode, String message, boolean netError) {
                // A 401 error leaves the screen open with no toast; any other failure shows a
                // toast and closes it, although the name change itself has already succeeded.
                if (!"401".equals(errorCode)) {
                    ToastUtils.showShort(SettingNameActivity.this, "");
                    finish();
                }

            }
        });
        requestManager.subscribe();
    }

    @Override protected View initSkinView() {
        return modifyNameView;
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.Layout.activity_setting_name);
        fromActivity = getIntent().getStringExtra("FromActivity");
        nameView = findViewById(res.Id.name);
        errorView = findViewById(res.Id.error_msg);
        modifyNameView = findViewById(res.Id.tv_modify_name);
        PopupHelper.getInstance().attach(SettingNameActivity.this, modifyNameView);

        // Clicks can only arrive after onCreate returns, so wiring listeners before initManagers
        // still leaves requestUtil set in time.
        initListeners();
        initTitleBar();
        initManagers();
    }

    @Override public void onFaild(String msg) {
        // Shows the server's failure message in the same errorView that local validation uses.
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(msg);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key is consumed in both branches, so the default back handling never runs. When
        // opened from the home screen it posts event 30000100 and stays open instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromActivity != null && fromActivity.equals("AppHomeActivity")) {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000100));

            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override public void onSuccessful(RequestTypeEnum requestTypeEnum, Object result) {
        // This toast appears for every successful reply, before the request type is checked.
        ToastUtils.showShort(SettingNameActivity.this, "");
        if (requestTypeEnum.equals(RequestTypeEnum.MODIFY_NAME)) {
            if (result instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) result;
                if (data != null) {
                    // Caches the new name, posts events 30000103 and 30000101 and then refetches
                    // the profile; the screen closes only when that refetch succeeds or fails with
                    // a code other than 401.
                    userInfoCache.setTrueName(data.getTruename());
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000103));
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000101));
                    requestUserInfo();
                }
            }
        }
    }
}
