/*
 * Plain holder whose single field, result, the JSON answer fills.
 */
package com.ixnevel.corelib.entity;

/**
 * The backend's answer to an avatar upload: the address of the stored avatar.
 */
public class UpdateUserAvatarEntity {
    public String result;
}
