package com.ixnevel.corelib.core.oldnetwork;

/**
 * Which request an OnHttpCallBack answer belongs to.
 */
public enum RequestTypeEnum {
    // issue 3: login
    RET_PASSWORD,
    REGISTER,
    // issue 4: me
    GET_USER_INFO, MODIFY_PASSWORD, BANGDING_MOBILE, MODIFY_NAME, USEREDEEMCODE,
    // issue 5: homework
    MODIFY_CLASS,
    // issue 6: dubbing
    VIDEO_INDEX_LIST,
}
