/*
 * A callback that receives an error code and message when an evaluation ends.
 */
package com.ixnevel.mockexam.callback;

/**
 * Told when the speech engine ends an evaluation with an error: its code and message.
 */
public interface EngineEndCallback {
    void onEnd(int errorCode, String info);
}
