package com.ixnevel.corelib.core.oldnetwork;

/**
 * Which request an OnHttpCallBack answer belongs to.
 */
public enum RequestTypeEnum {
    // issue 3: login
    // issue 4: me
    // issue 5: homework
    // issue 6: dubbing
    VIDEO_INDEX_LIST,
}
