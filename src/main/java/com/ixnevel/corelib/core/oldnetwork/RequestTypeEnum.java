/*
 * Tags each RequestUtil request so that one shared OnHttpCallBack can tell in onSuccessful which
 * answer it holds.
 */
package com.ixnevel.corelib.core.oldnetwork;

/**
 * Which request an OnHttpCallBack answer belongs to.
 */
public enum RequestTypeEnum {
    // login
    RET_PASSWORD,
    REGISTER,
    // me
    GET_USER_INFO, MODIFY_PASSWORD, BANGDING_MOBILE, MODIFY_NAME, USEREDEEMCODE,
    // homework
    MODIFY_CLASS,
    // dubbing
    VIDEO_INDEX_LIST,
}
