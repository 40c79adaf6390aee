/*
 * Wraps every backend answer; T is the payload type, for example BaseEntity<UserInfoData> for the
 * user-info call.
 */
package com.ixnevel.corelib.entity;

/**
 * The backend's envelope: code 0 is success, anything else carries the reason in message.
 */
public class BaseEntity<T> {
    public static final int CODE_OK = 0;
    public static final int CODE_SESSION_EXPIRED = 401;

    public int code;
    public String message;
    public T data;
}
