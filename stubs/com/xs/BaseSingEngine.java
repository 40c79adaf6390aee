/* Stand-in for the speech scoring SDK's engine base (not served by any registry): holds the
 * listener types and hands every callback to the main thread (directly when already on it). */
package com.xs;

import android.os.Handler;
import android.os.Looper;

import com.xs.impl.OnEndCallback;

import org.json.JSONObject;

public abstract class BaseSingEngine {

    public interface ResultListener {
        void onBegin();

        void onUpdateVolume(int volume);

        /** Failure: a code and a message. */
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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
