/*
 * Stores the pupil's profile in its own class_info preferences file, opened through AppConfig's
 * context, so AppConfig.init must have run first. saveProfile copies a login's fields in, and the
 * getters read them back with "" or 0 for anything never saved. AppConfig.isVip reads the VIP
 * status from here.
 */
package com.galnerex.data.store;

import android.content.SharedPreferences;

import com.galnerex.entity.LoginResult;

/**
 * The signed-in pupil's profile, class and VIP state, kept in SharedPreferences beside the session.
 */
public class ClassInfoManager {

    public static final String PREFS_NAME = "class_info";

    private static final ClassInfoManager INSTANCE = new ClassInfoManager();

    public static ClassInfoManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.getInstance().prefs(PREFS_NAME);
    }

    private String get(String key) {
        // Missing keys read as ""; a setter given null removes its key, because putString with
        // null works as a remove, so that key reads as "" too.
        return prefs().getString(key, "");
    }

    private void put(String key, String value) {
        // Each put applies its own edit, so a run of setters makes several writes.
        prefs().edit().putString(key, value).apply();
    }

    public void clear() {
        // Clears only this file; the session in AppConfig's file stays until clearUserInfo.
        prefs().edit().clear().apply();
    }

    /** Keeps the profile of a login. */
    public void saveProfile(LoginResult login) {
        // The mobile goes under "account" here and under "mobile" through setMobile, so getAccount
        // and getMobile return the same number after a login.
        prefs().edit().putString("user_id", login.userId).putString("account", login.mobile)
                .putString("avatar", login.avatar).putInt("user_type", login.userType).apply();
        setTrueName(login.name);
        setMobile(login.mobile);
        setSchoolId(login.schoolId);
        setSchoolName(login.schoolName);
        setClassId(login.classId);
        setClassName(login.className);
        // The int is stored as it is; only 1 makes AppConfig.isVip true.
        setVipStatus(login.vip);
    }

    public String getUserId() {
        return get("user_id");
    }

    public String getAccount() {
        return get("account");
    }

    public String getTrueName() {
        return get("true_name");
    }

    public void setTrueName(String trueName) {
        put("true_name", trueName);
    }

    public String getAvatar() {
        return get("avatar");
    }

    public String getMobile() {
        return get("mobile");
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public String getSchoolId() {
        return get("school_id");
    }

    public void setSchoolId(String schoolId) {
        put("school_id", schoolId);
    }

    public String getSchool() {
        return get("school_name");
    }

    public void setSchoolName(String schoolName) {
        put("school_name", schoolName);
    }

    public String getClassId() {
        return get("class_id");
    }

    public void setClassId(String classId) {
        put("class_id", classId);
    }

    public String getClassName() {
        return get("class_name");
    }

    public void setClassName(String className) {
        put("class_name", className);
    }

    /** The number a pupil types to join a class is the class id: one value. */
    public String getClassNumber() {
        return getClassId();
    }

    public int getUserType() {
        // Reads 0 until a login has saved a user type.
        return prefs().getInt("user_type", 0);
    }

    public int getVipStatus() {
        return prefs().getInt("vip_status", 0);
    }

    public void setVipStatus(int vipStatus) {
        prefs().edit().putInt("vip_status", vipStatus).apply();
    }

    public void setVip(boolean vip) {
        setVipStatus(vip ? 1 : 0);
    }
}
