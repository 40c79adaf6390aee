/* Stand-in for the speech scoring SDK's end-of-evaluation result (not served by any registry):
 * handed to OnEndCallback.onEnd once an evaluation is over. code 0 means success; otherwise
 * message says what went wrong and result is null. */
package com.solvaren.resource;

import org.json.JSONObject;

public class EvalResult {

    private final int code;
    private final String message;
    private final JSONObject result;
    private final String wavPath;

    public EvalResult(int code, String message, JSONObject result, String wavPath) {
        this.code = code;
        this.message = message;
        this.result = result;
        this.wavPath = wavPath;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The same JSON that was passed to ResultListener.onResult, or null on failure. */
    public JSONObject getResult() {
        return result;
    }

    /** The wav file the recording was written to, or null if none was written. */
    public String getWavPath() {
        return wavPath;
    }

    @Override
    public String toString() {
        return "EvalResult{code=" + code + ", message=" + message + ", wavPath=" + wavPath + "}";
    }
}
