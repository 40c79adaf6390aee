/* Stand-in for the Alipay SDK's payment task (not served by any registry): no payment is made.
 * payV2 answers resultStatus "6001" (cancelled by the user) unless a test has set the next answer
 * with setNextResultStatus. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;

    /**
     * The activity is ignored here, though the Alipay SDK uses it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers (once), e.g. "9000". */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? STATUS_CANCELLED : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /** Keys resultStatus, result and memo. Blocking in the real SDK, so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", status);
        if (STATUS_SUCCESS.equals(status)) {
            // On success the result here is the order info passed in, not Alipay's own signed
            // answer.
            answer.put("result", orderInfo == null ? "" : orderInfo);
            answer.put("memo", "");
        } else if (STATUS_CANCELLED.equals(status)) {
            answer.put("result", "");
            answer.put("memo", "cancelled by user");
        } else {
            answer.put("result", "");
            answer.put("memo", "payment failed");
        }
        return answer;
    }
}
