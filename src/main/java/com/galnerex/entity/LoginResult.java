/*
 * Filled from the login answer; saveSession and saveProfile copy it into the two preference files.
 */
package com.galnerex.entity;

/**
 * The answer of the login: the account's session token and profile.
 */
public class LoginResult {
    public String token;
    public String userId;
    public String mobile;
    public String name;
    public String avatar;
    public String classId;
    public String className;
    public String schoolId;
    public String schoolName;
    public int userType;
    public int vip;
}
