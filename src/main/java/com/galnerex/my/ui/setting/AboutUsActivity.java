/*
 * Shows an about screen with the app icon loaded from the URL held in AppConfig, the guest info
 * text, and a version line made from AppConfig's version label plus the installed package's
 * versionName.
 */
package com.galnerex.my.ui.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.data.store.AppConfig;
import com.galnerex.my.res;

/**
 * 功能简述:关于我们Activity
 */
@Route(path = "/my/activity_about_us")
public class AboutUsActivity extends BaseActivity {
    private TextView versionText;
    private SimpleDraweeView appIcon;
    private TextView guestInfoText;


    /**
     * Looks up this app's own PackageInfo by package name. Returns "" when versionName is null or
     * empty, or when any exception is thrown, so the result is never null.
     */
    public String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            if (null == version || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(res.layout.activity_about_us);
        getToolbar(true, "");
        versionText = findViewById(res.id.tv_version);
        appIcon = findViewById(res.id.app_icon);
        guestInfoText = findViewById(res.id.guest_info);
        ImageLoader.getInstance().display(appIcon, AppConfig.getInstance().getAppIconUrl()
                , null);
        guestInfoText.setText(AppConfig.getInstance().getGuestInfo() + "");
        // getVersionName never returns null, so only emptiness picks the branch. An empty name
        // shows the label alone; otherwise the label and version are joined with no separator, for
        // example the label followed by "2.1.0".
        String versionName = getVersionName(this);

        if (versionName == null || TextUtils.isEmpty(versionName)) {
            versionText.setText(AppConfig.getInstance().getVersionLabel());
        } else {
            versionText.setText(AppConfig.getInstance().getVersionLabel() + versionName);
        }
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
