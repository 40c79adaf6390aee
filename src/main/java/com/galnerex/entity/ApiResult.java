/*
 * Plain holder for the two integers of the mobile check answer.
 */
package com.galnerex.entity;

/**
 * The answer of the mobile check: status 1 when the mobile has an account, code 0 when it is free.
 */
public class ApiResult {
    public int code;
    public int status;
}
