/*
 * Keeps one shared instance that holds the server settings in memory and the session in the
 * app_config preferences file, and builds every backend URL from the one base URL. init must run
 * before any session or profile call, because prefs reads through the stored context;
 * ClassInfoManager uses the same prefs helper for its own file. It also carries the callbacks
 * other modules register, as plain fields that stay null until set.
 */
package com.galnerex.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnerex.core.listener.OnLogoutListener;
import com.galnerex.entity.LoginResult;

import java.io.File;
import java.util.Locale;

/**
 * The app's settings and saved session. The server settings are copied in at start-up
 * (HomeActivity from CaidouConfig); the session lives in SharedPreferences, so it survives a
 * restart.
 */
public class AppConfig {

    public static final String PREFS_NAME = "app_config";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ACCOUNT_ID = "account_id";
    public static final String KEY_MOBILE = "mobile";

    public interface RouteLostListener {
        void onRouteLost();
    }

    public interface VipListener {
        void onOpenVip();
    }

    public interface PayHandler {
        void launch();
    }

    public interface TokenHandler {
        void handle();
    }

    public interface PayPageProvider {
        void open();
    }

    /**
     * Created when the class loads, so there is one instance per process.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    private Context context;
    private String baseUrl = "";
    private String apiVersion = "";
    private String productCode = "";
    private String productSecret = "";
    private String socketUrl = "";
    private boolean avatarUpdated;
    private OnLogoutListener onLogoutListener;
    private RouteLostListener listener;
    private VipListener vipListener;
    private PayHandler payHandler;
    private TokenHandler tokenHandler;
    private PayPageProvider payPageProvider;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, not the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Package-private so that ClassInfoManager can open its own file through the same context.
     */
    SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String session(String key) {
        // A key that was never saved, or was removed by clearUserInfo, reads as the empty string.
        return prefs(PREFS_NAME).getString(key, "");
    }

    public void setBaseUrl(String baseUrl) {
        // Adds the trailing slash the path builders below rely on: "host/app" becomes "host/app/",
        // while "host/app/" is kept as it is; a null argument throws.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductSecret(String productSecret) {
        this.productSecret = productSecret;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public String getUserUrl() {
        // Until setBaseUrl is called, baseUrl is empty, so this gives just "user/".
        return baseUrl + "user/";
    }

    public String getApiBaseUrl() {
        // With base "host/" and version "v1", the result is "host/api/v1/".
        return baseUrl + "api/" + apiVersion + "/";
    }

    public String getSystemApiBaseUrl() {
        return baseUrl + "system/";
    }

    public String getH5BaseUrl() {
        return baseUrl + "h5/";
    }

    public String getAgreementUrl() {
        return getH5BaseUrl() + "agreement.html";
    }

    public String getAppIconUrl() {
        return baseUrl + "static/icon.png";
    }

    /** The speech scoring server. */
    public String getServerApi() {
        // Both server getters return the same socket URL.
        return socketUrl;
    }

    public String getEngineServerApi() {
        return socketUrl;
    }

    /**
     * The key getters all return productCode and the secret getters all return productSecret, as
     * set at start-up.
     */
    public String getAppKey() {
        return productCode;
    }

    public String getAppSecret() {
        return productSecret;
    }

    public String getSecretKey() {
        return productSecret;
    }

    public String getEngineAppKey() {
        return productCode;
    }

    public String getEngineSecretKey() {
        return productSecret;
    }

    public String getGuestInfo() {
        return productCode;
    }

    public String getVersionLabel() {
        return "V";
    }

    public String getToken() {
        // getToken and getAccessToken read the same stored key.
        return session(KEY_TOKEN);
    }

    public String getAccessToken() {
        return session(KEY_TOKEN);
    }

    public String getUserId() {
        return session(KEY_USER_ID);
    }

    public String getAccountId() {
        return session(KEY_ACCOUNT_ID);
    }

    public String getMobile() {
        return session(KEY_MOBILE);
    }

    public boolean isVip() {
        // Only a saved status of exactly 1 counts; 0, which is the default when nothing is saved,
        // or any other number means not VIP.
        return ClassInfoManager.getInstance().getVipStatus() == 1;
    }

    public void setAvatarUpdated(boolean avatarUpdated) {
        this.avatarUpdated = avatarUpdated;
    }

    /** Keeps the session of a login (the backend's user id is also the account id). */
    public void saveSession(LoginResult login) {
        // One edit applied as a unit; apply updates the in-memory values at once and writes the
        // file in the background.
        prefs(PREFS_NAME).edit().putString(KEY_TOKEN, login.token).putString(KEY_USER_ID, login.userId)
                .putString(KEY_ACCOUNT_ID, login.userId).putString(KEY_MOBILE, login.mobile).apply();
    }

    public void clearUserInfo() {
        // Empties only the session file; the class_info file is left for ClassInfoManager.clear.
        prefs(PREFS_NAME).edit().clear().apply();
    }

    public String getCacheSize(Context context) {
        // The thresholds use binary units: 500 gives "500B", 1536 gives "1.5KB", 3145728 gives
        // "3.0MB".
        long size = sizeOf(context.getCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024.0));
    }

    public void clearCache(Context context) {
        // Deletes the contents but keeps the cache directory itself; listFiles gives null when the
        // directory cannot be listed, and nothing is done then.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file, so its length is counted; an empty directory sums to
        // 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are gone, because File.delete fails on a directory that still
        // has entries.
        file.delete();
    }

    public void setOnLogoutListener(OnLogoutListener onLogoutListener) {
        // The callback fields are plain holders that stay null until a module sets them, so every
        // reader must check for null, as the token handler does.
        this.onLogoutListener = onLogoutListener;
    }

    public OnLogoutListener getOnLogoutListener() {
        return onLogoutListener;
    }

    public RouteLostListener getListener() {
        return listener;
    }

    public void setListener(RouteLostListener listener) {
        this.listener = listener;
    }

    public VipListener getVipListener() {
        return vipListener;
    }

    public void setVipListener(VipListener vipListener) {
        this.vipListener = vipListener;
    }

    public PayHandler getPayHandler() {
        return payHandler;
    }

    public void setPayHandler(PayHandler payHandler) {
        this.payHandler = payHandler;
    }

    public TokenHandler getTokenHandler() {
        return tokenHandler;
    }

    public void setTokenHandler(TokenHandler tokenHandler) {
        this.tokenHandler = tokenHandler;
    }

    public PayPageProvider getPayPageProvider() {
        return payPageProvider;
    }

    public void setPayPageProvider(PayPageProvider payPageProvider) {
        this.payPageProvider = payPageProvider;
    }
}
