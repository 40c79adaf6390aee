/* Stand-in for the speech scoring SDK's engine base (not served by any registry): holds the
 * listener types and hands every callback to the main thread (directly when already on it, else
 * posted to the main looper, in call order). */
package com.xs;

import android.os.Handler;
import android.os.Looper;

import com.xs.impl.OnEndCallback;

import org.json.JSONObject;

public abstract class BaseSingEngine {

    /** Engine events. onEnd(int, String) reports failures; success ends with OnEndCallback. */
    public interface ResultListener {
        void onBegin();

        void onUpdateVolume(int volume);

        /** Failure: a code and a message. Successful evaluations end through OnEndCallback. */
        @Deprecated
        void onEnd(int errorCode, String errorMsg);

        void onReady();

        void onRecordingBuffer(byte[] bytes, int length);

        void onResult(JSONObject result);

        void onRecordStop();

        void onPlayCompeleted();

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordLengthOut();
    }

    protected volatile ResultListener listener;
    protected volatile OnEndCallback onEndCallback;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setOnEndCallback(OnEndCallback onEndCallback) {
        this.onEndCallback = onEndCallback;
    }

    protected void deliver(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }
}
