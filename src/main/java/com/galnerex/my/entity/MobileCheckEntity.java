/*
 * Single-field holder filled from the check-mobile answer.
 */
package com.galnerex.my.entity;

/**
 * The backend's answer whether a mobile is free: status 0 free, otherwise already registered.
 */
public class MobileCheckEntity {
    public int status;
}
