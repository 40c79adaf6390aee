/*
 * Holds the WeChat payment order fields as parsed; the getters return them unchanged.
 */
package com.ixnevel.corelib.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The WeChat order the page hands over (JSON, parsed with fastjson).
 */
public class WXPayInfoEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * The JSON key package is a Java keyword, so the field is named packageX and JSONField maps
     * the key back to it.
     */
    @JSONField(name = "package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
