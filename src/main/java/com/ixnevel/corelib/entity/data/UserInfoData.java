/*
 * RequestUtil's user-info request copies truename and isVip into ClassInfoManager when the
 * envelope succeeds.
 */
package com.ixnevel.corelib.entity.data;

/**
 * The pupil's profile as the backend answers it after a change.
 */
public class UserInfoData {
    private String truename;
    private String mobile;
    public boolean isVip;

    public String getTruename() {
        return truename;
    }

    public String getMobile() {
        return mobile;
    }
}
