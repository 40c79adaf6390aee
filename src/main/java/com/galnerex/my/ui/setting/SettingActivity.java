/*
 * Builds a settings list of avatar, name, school, mobile, password, cache and about items, filled
 * from ClassInfoManager and AppConfig. Each item gets a listener object made for this activity.
 * The static handlers take the activity as a parameter and either open another screen, show a
 * confirm dialog or start photo selection. A picked photo is shown locally at once and uploaded as
 * PNG bytes; on success the old URL is evicted from the image cache, and the new one is loaded and
 * posted on EventBus. initData reruns whenever a 30000103 event arrives.
 */
package com.galnerex.my.ui.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ImageLoader;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.dialog.ConfirmDialog;
import com.example.ui.widget.dialog.LoadingDialog;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.net.api.MyApiService;
import com.galnerex.my.res;
import com.galnerex.my.util.ActivityNavigator;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Route(path = "/my/activity_my")
public class SettingActivity extends BaseActivity
        implements PictureSelectUtils.EpzPictureSelectedCallback {

    protected MyInfoItemView headerItem;
    protected MyInfoItemView usernameItem;
    protected MyInfoItemView schoolItem;
    protected MyInfoItemView mobileItem;
    protected MyInfoItemView passwordItem;
    protected MyInfoItemView cleanCacheItem;
    protected MyInfoItemView aboutItem;
    protected RelativeLayout logoutLayout;
    protected View ll_convert_code;
    protected View rl_setting_layout;

    protected ClassInfoManager classInfoManager;

    //缓存图像url
    private String avatarUrl;

    static void onLogoutCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // 点击学校项不做处理
    static void onSchoolClick(View view) {}

    /**
     * Because the method is static, the activity arrives as a parameter. The dialog is dismissed
     * first, then logout runs on that activity.
     */
    static void onLogoutConfirm(SettingActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.logout();
    }

    static void onLogoutClick(SettingActivity activity, View view) {
        activity.showLogoutDialog();
    }

    /**
     * Called for the initial load, after an upload succeeds with the new URL, and after an upload
     * fails to restore the previous avatar.
     */
    private void loadAvatar(String imageUrl) {
        Drawable defaultDrawable = ContextCompat.getDrawable(this, res.Drawable2.ic_skin_station_head_small);
        headerItem.loadImage(imageUrl, defaultDrawable);
    }

    /**
     * Shows a loading dialog, then posts the bytes with the token from AppConfig.getToken. A
     * TreeMap holds the parts, and its key carries both the part name and a filename. With null
     * bytes the map stays empty, yet the request is still sent.
     */
    private void uploadAvatar(byte[] bytes) {
        DialogUtils.showLoadingDialog(SettingActivity.this, "正在上传，请稍后...");

        Map<String, RequestBody> params = new TreeMap<>();
        if (bytes != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), bytes);
            params.put("User[avatar]\"; filename=\"image.png", body);
        }

        RetrofitRequestManager<UpdateUserAvatarEntity> requestManager = new RetrofitRequestManager<>(SettingActivity.this);
        requestManager.setSourceObservable(MyApiService.getInstance().uploadAvatar(AppConfig.getInstance().getToken(), params));
        requestManager.setObserverCallback(new ObserverCallback<UpdateUserAvatarEntity>() {
            @Override
            public void onSuccess(UpdateUserAvatarEntity updateUserAvatarEntity) {
                handleAvatarUpdated(updateUserAvatarEntity);
            }

            private void handleAvatarUpdated(UpdateUserAvatarEntity updateUserAvatarEntity) {
                // The old URL is evicted before avatarUrl is overwritten; once it is reassigned,
                // the old cache key would no longer be known.
                ImageLoader.getInstance().evict(avatarUrl);
                avatarUrl = updateUserAvatarEntity.result + "";

                loadAvatar(avatarUrl);

                DialogUtils.closeLoadingDialog();
                ToastUtils.showShort(SettingActivity.this, "");
                //发通知修改所有图像
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000106, avatarUrl));
            }

            @Override
            public void onFailure(String errorCode, String message, boolean netError) {
                DialogUtils.closeLoadingDialog();
                // Reloading the previous avatarUrl replaces the local file preview that
                // onPictureSelectedCallback set.
                loadAvatar(avatarUrl);
                ToastUtils.showShort(SettingActivity.this, message);
            }
        });
        requestManager.subscribe();
    }

    //将手机号中间4位设置为*号
    private String maskMobile(String phone) {
        // Positions 3 through 6 become '*', which is four characters, so "13812345678" gives
        // "138****5678". Only strings longer than six characters are masked, so "1234567" becomes
        // "123****". Empty or null input is returned unchanged.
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

    private void bindListeners() {
        // Each listener is created from this activity, except for schoolItem, which gets the
        // shared SettingViewNoopListener instance.
        headerItem.setOnClickListener(SettingHeaderClickListener.create(this));
        usernameItem.setOnClickListener(SettingUsernameClickListener.create(this));
        schoolItem.setOnClickListener(SettingViewNoopListener.getInstance());
        mobileItem.setOnClickListener(SettingMobileClickListener.create(this));
        passwordItem.setOnClickListener(SettingPasswordClickListener.create(this));
        cleanCacheItem.setOnClickListener(SettingCleanCacheClickListener.create(this));
        aboutItem.setOnClickListener(SettingAboutClickListener.create(this));
        logoutLayout.setOnClickListener(SettingLogoutClickListener.create(this));
    }

    static void onClearCacheCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Clears the cache through AppConfig, then blanks the size subtitle instead of recomputing it.
     */
    static void onClearCacheConfirm(SettingActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        AppConfig.getInstance().clearCache(activity);
        activity.cleanCacheItem.setSubTitleView("");
    }

    static void onAboutClick(SettingActivity activity, View view) {
        ActivityNavigator.startActivity(activity, AboutUsActivity.class, null);
    }

    private void initData() {
        // The try only catches Resources.NotFoundException, and updateSettingVisibility runs after
        // it either way.
        try {
            classInfoManager = ClassInfoManager.getInstance();
            String username = classInfoManager.getTrueName();
            String avatar = classInfoManager.getAvatar();
            String mobile = classInfoManager.getMobile();
            String school = classInfoManager.getSchool();

            //设置用户昵称
            if (username != null && TextUtils.isEmpty(username)) {
                // Only an empty username clears the subtitle; other values, including null, are
                // passed through as they are.
                usernameItem.setSubTitleView("");
            } else {
                usernameItem.setSubTitleView(username);
            }

            // A school value of "0" is treated like an empty one and blanked.
            if (school != null && (TextUtils.isEmpty(school) || school.equals("0"))) {
                schoolItem.setSubTitleView("");
            } else {
                schoolItem.setSubTitleView(school);
            }

            // A null mobile skips the empty branch and goes through maskMobile, which returns it
            // unchanged.
            if (mobile != null && TextUtils.isEmpty(mobile)) {
                mobileItem.setSubTitleView("");
            } else {
                mobileItem.setSubTitleView(maskMobile(mobile));
            }

            // An empty account id makes the mobile item unclickable, and the next check also hides
            // the school item.
            if ("".equals(AppConfig.getInstance().getAccountId())) {
                mobileItem.setClickable(false);
            } else {
                mobileItem.setClickable(true);
            }

            if ("".equals(AppConfig.getInstance().getAccountId())) {
                schoolItem.setVisibility(View.GONE);
            } else {
                schoolItem.setVisibility(View.VISIBLE);
            }

            // The URL is kept in avatarUrl so that upload and logout can evict exactly the image
            // that was loaded.
            avatarUrl = avatar;
            loadAvatar(avatarUrl);
            cleanCacheItem.setSubTitleView(AppConfig.getInstance().getCacheSize(this));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        updateSettingVisibility();
    }

    static void onCleanCacheClick(SettingActivity activity, View view) {
        activity.showClearCacheDialog();
    }

    protected void updateSettingVisibility() {
        // Acts only when the user id equals the empty string; otherwise both views keep their
        // current visibility. In that case, a null or non-empty school id shows the convert-code
        // and setting views, and an empty one hides them.
        if ("".equals(AppConfig.getInstance().getUserId())) {
            String currentSchoolId = ClassInfoManager.getInstance().getSchoolId();
            if (currentSchoolId == null || !TextUtils.isEmpty(currentSchoolId)) {
                ll_convert_code.setVisibility(View.VISIBLE);
                rl_setting_layout.setVisibility(View.VISIBLE);
            } else {
                ll_convert_code.setVisibility(View.GONE);
                rl_setting_layout.setVisibility(View.GONE);
            }
        }
    }

    private void setupTitleBar() {
        TitleBarHelper.setupDefault(this, "");
    }

    static void onPasswordClick(SettingActivity activity, View view) {
        ActivityNavigator.startActivity(activity, ModifyPasswordActivity.class, null);
    }

    /**
     * The negative button uses a shared listener instance, while the positive listener is created
     * for this activity.
     */
    final void showClearCacheDialog() {
        new ConfirmDialog.Builder(this).setMessage("是否清除缓存？")
                .setNegativeButton("", SettingDialogDismissListener.getInstance())
                .setPositiveButton("", SettingClearCacheConfirmListener.create(this)).create().show();
    }

    static void onMobileClick(SettingActivity activity, View view) {
        ActivityNavigator.startActivity(activity, SettingMobileActivity.class, null);
    }

    final void showLogoutDialog() {
        new ConfirmDialog.Builder(this).setMessage("确定退出当前账号?")
                .setNegativeButton("", SettingLogoutCancelListener.getInstance())
                .setPositiveButton("", SettingLogoutConfirmListener.create(this)).create().show();
    }

    /**
     * Opens SettingNameActivity with a bundle that names this screen under "FromActivity".
     */
    static void onUsernameClick(SettingActivity activity, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("FromActivity", "SettingActivity");
        ActivityNavigator.startActivity(activity, SettingNameActivity.class, bundle);
    }

    final void logout() {
        ImageLoader.getInstance().evict(avatarUrl);
        logoutUser();
    }

    static void onHeaderClick(SettingActivity activity, View view) {
        // Passes this activity as both the context and the picture callback, so the chosen image
        // comes back through onPictureSelectedCallback.
        ViewUtils.selectPhoto(activity, activity, new PictureSelectUtils.Options());
    }

    @Override public String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        };
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 10000, 10001 and 10002 are forwarded to PictureSelectUtils; other
        // results are ignored after the super call.
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override protected View initSkinView() {
        return null;
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The views must be looked up before bindListeners and initData, which dereference them.
        // loadingDialog is created last, after initData.
        super.onCreate(savedInstanceState);
        setContentView(res.Layout.activity_setting);
        headerItem = findViewById(res.Id.item_header);
        usernameItem = findViewById(res.Id.item_username);
        schoolItem = findViewById(res.Id.item_school);
        mobileItem = findViewById(res.Id.item_mobile);
        passwordItem = findViewById(res.Id.item_password);
        cleanCacheItem = findViewById(res.Id.item_clean);
        aboutItem = findViewById(res.Id.item_about);
        logoutLayout = findViewById(res.Id.logoutline);
        ll_convert_code = findViewById(res.Id.ll_convert_code);
        rl_setting_layout = findViewById(res.Id.rl_setting_layout);

        bindListeners();
        setupTitleBar();
        initData();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("");
    }

    @Override public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 30000103://用户信息改变
                initData();
                break;
            default:
                break;
        }
    }

    //相机/图片结束回调
    @Override public void onPictureSelectedCallback(Bitmap bitmap, File file) {
        // A null bitmap does nothing. Otherwise, the header shows the cropped file from
        // CutActivity's avatar path at once, the AppConfig avatar-updated flag is set, and the
        // bitmap is uploaded as bytes.
        if (bitmap != null) {
            headerItem.getSimpleDraweeView()
                    .setImageURI("file://" + CutActivity.getAvatarPath(this) + CutActivity.AVATAR_PATH);
            AppConfig.getInstance().setAvatarUpdated(true);
            uploadAvatar(ImageUtils.bitmap2Bytes(bitmap));
        }
    }

    /**
     * Declared here but assigned in onCreate after initData, so initData cannot use it.
     */
    protected LoadingDialog loadingDialog;
}
