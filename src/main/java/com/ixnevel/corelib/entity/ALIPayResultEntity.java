/*
 * Keeps only resultStatus out of Alipay's raw result map.
 */
package com.ixnevel.corelib.entity;

import java.util.Map;

/**
 * Alipay's payV2 answer: resultStatus "9000" is paid, "6001" cancelled, anything else failed.
 */
public class ALIPayResultEntity {
    private String resultStatus;

    public ALIPayResultEntity(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, which counts as failed.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
