/*
 * Builds ARouter postcards for the app's screen paths and adds the extras each screen reads. The
 * login-flow methods take no Context and launch through the application context held by AppConfig.
 * The pay and H5 methods need the caller's Context and report the route outcome to a
 * RouteCallback. Several public methods are aliases that end in the same postcard. The router is
 * an eager singleton with no state of its own.
 */
package com.galnerex.router;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.data.store.AppConfig;
import com.galnerex.router.callback.RouteCallback;

/**
 * Opens the app's screens by their ARouter paths, with the extras each screen reads.
 */
public class ModuleRouter {

    /**
     * These paths have to match the ones the target screens register with ARouter. On the calls
     * that take a RouteCallback, an unknown path reaches its onLost.
     */
    public static final String LOGIN = "/login/activity_login";
    public static final String FIND_BY_EMAIL = "/login/activity_find_by_email";
    public static final String FIND_PASSWORD_BY_MOBILE = "/login/activity_find_password_by_mobile";
    public static final String RESET_PASSWORD = "/login/activity_reset_password";
    public static final String REGISTER_ONE = "/login/activity_register_one";
    public static final String REGISTER_TWO = "/login/activity_register_two";
    public static final String H5_PAGE = "/h5/activity_browser";
    public static final String VIP_INFO = "/pay/activity_vip_info";
    public static final String VIP_CENTER = "/pay/activity_vip_center";

    private static final ModuleRouter INSTANCE = new ModuleRouter();

    public static ModuleRouter getInstance() {
        return INSTANCE;
    }

    /**
     * A new Postcard is built on every call, so extras never carry over from one navigation into
     * the next.
     */
    private Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /** Opens from the application (a new task), for the calls that name no screen to start from. */
    private void open(Postcard postcard) {
        postcard.navigation(AppConfig.getInstance().getContext());
    }

    /** Back to the login screen, with every other screen gone. */
    public void logout() {
        // NEW_TASK lets the application context start the screen. CLEAR_TASK finishes the screens
        // already in that task, so Back cannot return to them.
        open(build(LOGIN).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void openLogin() {
        open(build(LOGIN));
    }

    public void openFindByEmail() {
        open(build(FIND_BY_EMAIL));
    }

    public void openFindPasswordByMobile(String mobile) {
        // The extra names are plain strings here, such as "MOBILE". The target screen has to read
        // the same names, or the value reaches it as missing.
        open(build(FIND_PASSWORD_BY_MOBILE).withString("MOBILE", mobile));
    }

    public void openResetPassword(String token, String uid, String mobile, String code) {
        // All four values travel as separate String extras, and a null value is passed on as a
        // null extra.
        open(build(RESET_PASSWORD).withString("TOKEN", token).withString("UID", uid)
                .withString("MOBILE", mobile).withString("CODE", code));
    }

    public void openRegisterOne(String mobile) {
        open(build(REGISTER_ONE).withString("MOBILE", mobile));
    }

    public void openRegisterTwo(String mobile, String code) {
        open(build(REGISTER_TWO).withString("MOBILE", mobile).withString("CODE", code));
    }

    /** The pay page. */
    public void openPage(Context context, RouteCallback callback) {
        // Same as openVipPage: opens the VIP_INFO screen with no extras.
        openVipPage(context, callback);
    }

    public void openVipPage(Context context, RouteCallback callback) {
        build(VIP_INFO).navigation(context, callback);
    }

    public void openVipCenter(Context context, RouteCallback callback) {
        build(VIP_CENTER).navigation(context, callback);
    }

    /** An H5 page, in the browser screen. */
    public void openH5Page(Context context, String url, RouteCallback callback) {
        // No landscape extra is set here, so the browser screen falls back to its own default for
        // it.
        build(H5_PAGE).withString("url", url).navigation(context, callback);
    }

    /**
     * Equivalent to openH5Page, as are openPage with a url and navigate with a url.
     */
    public void openUrl(Context context, String url, RouteCallback callback) {
        openH5Page(context, url, callback);
    }

    public void openPage(Context context, String url, RouteCallback callback) {
        openH5Page(context, url, callback);
    }

    public void navigate(Context context, String url, RouteCallback callback) {
        openH5Page(context, url, callback);
    }

    public void navigate(Context context, String url, boolean landscape, RouteCallback callback) {
        // Like openH5Page, but also adds the landscape flag as a boolean extra.
        build(H5_PAGE).withString("url", url).withBoolean("landscape", landscape).navigation(context, callback);
    }

    /** An exam page of the given type, with the page's own arguments (JSON). */
    public void navigate(Context context, String type, String url, String args, boolean landscape,
                         RouteCallback callback) {
        // Adds type and args as String extras next to url and landscape; args is passed through
        // unparsed.
        build(H5_PAGE).withString("url", url).withString("type", type).withString("args", args)
                .withBoolean("landscape", landscape).navigation(context, callback);
    }
}
