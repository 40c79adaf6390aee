/*
 * DubbingFragment shows the value whose key is dubbing_notice as its notice.
 */
package com.ixnevel.corelib.entity.baseinfo;

/**
 * One entry of the backend's system base information (a named setting).
 */
public class SystemInfoEntity {
    public String key;
    public String value;
}
