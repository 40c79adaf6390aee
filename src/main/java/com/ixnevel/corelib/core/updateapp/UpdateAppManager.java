/*
 * Checks for an app update. checkNewVersionFromActivity asks the system API for the newest version
 * and compares its code with the installed versionCode, then either shows a dialog offering the
 * download or a short toast. A single instance per process holds the application context for
 * package lookups, while the calling activity is passed in for each check and used for the dialog
 * and the toasts.
 */
package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the backend (AppConfig's system URL) for the newest version of the app and, when it is
 * newer than the installed one, offers to download it.
 */
public class UpdateAppManager extends WrapperRetrofitManager {

    interface Api {
        @GET("app-version")
        Observable<BaseEntity<VersionEntity>> getNewestVersion(@Query("account_id") String accountId);
    }

    /** The newest version: its code (compared with the installed versionCode), name and download address. */
    public static class VersionEntity {
        public int versionCode;
        public String versionName;
        public String url;
    }

    private static UpdateAppManager instance;

    private final Context context;

    private UpdateAppManager(Context context) {
        this.context = context;
    }

    /**
     * Stores the application context, never the activity, so the singleton does not keep a
     * finished screen alive; later calls ignore the context they pass.
     */
    public static synchronized UpdateAppManager instance(Context context) {
        if (instance == null) {
            instance = new UpdateAppManager(context.getApplicationContext());
        }
        return instance;
    }

    public void checkNewVersionFromActivity(Activity activity, String accountId) {
        // Uses the system API base URL, not the base URL that RequestUtil uses.
        Api api = createRetrofit(AppConfig.getInstance().getSystemApiBaseUrl()).create(Api.class);
        RetrofitRequestManager<VersionEntity> manager = new RetrofitRequestManager<>(activity);
        manager.setSourceObservable(transformation(api.getNewestVersion(accountId)));
        manager.setObserverCallback(new ObserverCallback<VersionEntity>() {
            @Override
            public void onSuccess(VersionEntity version) {
                // The comparison is strictly greater: with 12 installed, a backend 12 shows the
                // up-to-date toast and a backend 13 offers the update.
                if (version.versionCode > installedVersionCode()) {
                    offer(activity, version);
                } else {
                    ToastUtils.showShort(activity, "已是最新版本");
                }
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                // Only the message is shown; the code and the network flag are ignored.
                ToastUtils.showShort(activity, message);
            }
        });
        manager.subscribe();
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any positive versionCode from the backend
            // is offered.
            return 0;
        }
    }

    private void offer(Activity activity, VersionEntity version) {
        // The negative button only dismisses the dialog; the positive one opens url with
        // ACTION_VIEW, leaving the download to whichever app handles it.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.versionName)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url))))
                .show();
    }
}
