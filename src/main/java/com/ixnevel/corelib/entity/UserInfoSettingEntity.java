/*
 * DubbingFragment copies isVip from it into ClassInfoManager on each refresh.
 */
package com.ixnevel.corelib.entity;

/**
 * The signed-in pupil's settings, as the backend's user-info call answers them.
 */
public class UserInfoSettingEntity {
    public String truename;
    public boolean isVip;
}
