/*
 * A callback that receives the evaluation result as a JSON object.
 */
package com.ixnevel.mockexam.callback;

import org.json.JSONObject;

/**
 * Told the speech engine's score of a recording.
 */
public interface EngineResultCallback {
    void onResult(JSONObject result);
}
