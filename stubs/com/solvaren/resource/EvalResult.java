/* Stand-in for the speech scoring SDK's end-of-evaluation result (not served by any registry):
 * handed to OnEndCallback.onEnd once an evaluation is over; code 0 means success. */
package com.solvaren.resource;

public class EvalResult {

    private final int code;

    public EvalResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
