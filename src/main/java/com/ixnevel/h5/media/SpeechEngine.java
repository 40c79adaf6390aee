/*
 * Wraps a SingEngine speech-evaluation engine. init builds and configures it on a worker thread.
 * startRecordToPath sends a start configuration and begins recording, and stopRecord or
 * cancelRecord ends it. The class registers itself as the engine's result and end callback and
 * relays the ready, record-stop, result, final-result and error events to every
 * EvaluationListener. Failures during init or start go through the same error callback as engine
 * errors, with code -1. The volatile engine field publishes the finished engine from the init
 * thread to callers.
 */
package com.ixnevel.h5.media;

import android.content.Context;
import android.text.TextUtils;

import com.solvaren.resource.EvalResult;
import com.solvaren.resource.ServerType;
import com.galnerex.data.store.AppConfig;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnEndCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpeechEngine implements BaseSingEngine.ResultListener, OnEndCallback {

    /**
     * volatile so that a reference written by init's worker thread is visible to other threads
     * without locking.
     */
    private volatile SingEngine engine;
    public Context context;

    public SpeechEngine(Context context) {
        this.context = context;
    }
    /**
     * Listeners are notified in the order they were added. A failure inside init calls them from
     * the worker thread.
     */
    private List<EvaluationListener> listeners = new ArrayList<>();
    public void init(){
        // The engine is created and configured on a background thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The field stays null until the engine is configured and newEngine has
                    // returned. Until then, startRecordToPath, stopRecord and cancelRecord do
                    // nothing. An exception leaves it null and reaches the listeners as an error.
                    SingEngine engine = SingEngine.newInstance(context);
                    engine.setServerType(ServerType.CLOUD);
                    engine.setOpenVad(false, null);
                    // The server API, key and secret are read once, when init runs.
                    engine.setServerAPI(AppConfig.getInstance().getServerApi());
                    engine.setListener(SpeechEngine.this);
                    engine.setOnEndCallback(SpeechEngine.this);
                    JSONObject newcfg = engine.buildInitJson(AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getAppSecret());

                    engine.setNewCfg(newcfg);

                    engine.newEngine();
                    // Assigned only after every setup step succeeds, so callers never see a partly
                    // configured engine.
                    SpeechEngine.this.engine = engine;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Listeners get code "-1". When the exception has no message, String.valueOf
                    // turns null into the text "null".
                    onEnd(-1, String.valueOf(e.getMessage()));
                }
            }
        };
        thread.start();
    }

    public void addListener(EvaluationListener listener) {
        listeners.add(listener);
    }

    public void startRecord(final String refText, final String coreType) {
        startRecordToPath(refText,coreType,null);
    }
    public void startRecordToPath(final String refText, final String coreType, final String path) {
        // Reads the volatile field once, so the null check and every later call use the same
        // reference.
        SingEngine engine = this.engine;
        try {
            if (engine != null) {
                JSONObject startJson = new JSONObject();
                // Both arguments must be non-null. A NullPointerException from trim() is caught
                // below, so recording does not start and the listeners get an error.
                startJson.put("coreType", coreType.trim());
                startJson.put("refText", refText.trim());
                startJson.put("rank", 100);
                startJson.put("attachAudioUrl", 1);
                startJson.put("symbol", 1);
                JSONObject startCfg = engine.buildStartJson("guest", startJson);
                engine.setStartCfg(startCfg);
                // A null or empty path falls back to the engine's default wav path for this
                // context.
                if(TextUtils.isEmpty(path)){
                    engine.setWavPath(SingEngine.getWavDefaultPath(context));
                }else{
                    engine.setWavPath(path);
                }
                engine.start();
            }
        }catch (Exception e) {
            e.printStackTrace();
            onEnd(-1, String.valueOf(e.getMessage()));
        }

    }

    public void stopRecord() {
        if (engine != null) {
            engine.stop();
        }
    }

    public void removeListener(EvaluationListener listener) {
        listeners.remove(listener);
    }

    public void cancelRecord() {
        if (engine != null) {
            engine.cancel();
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    @Override
    public void onEnd(EvalResult evalResult) {
        for(EvaluationListener listener: listeners) {
            listener.onEnd(evalResult);
        }
    }

    @Override
    @Deprecated
    public void onEnd(int errorCode, String errorMsg) {
        for (EvaluationListener listener:listeners) {
            String code = String.valueOf(errorCode);
            listener.onEndError(code, errorMsg);
        }
    }

    @Override
    public void onReady() {
        for(EvaluationListener listener: listeners) {
            listener.onReady();
        }
    }

    /**
     * Receives the events this class relays. onEndError carries either an engine error or a local
     * failure reported with code "-1".
     */
    public interface EvaluationListener {

        void onReady();

        void onRecordStop();

        void onResult(JSONObject result);

        void onEnd(EvalResult evalResult);

        void onEndError(String code, String message);
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int length) {

    }

    @Override
    public void onResult(JSONObject jsonObject) {
        for(EvaluationListener listener:listeners) {
            listener.onResult(jsonObject);
        }
    }

    @Override
    public void onRecordStop() {
        for(EvaluationListener listener:listeners) {
            listener.onRecordStop();
        }
    }

    @Override
    public void onPlayCompeleted() {

    }

    /**
     * The VAD timeout, length-out, volume, buffer and play-completion callbacks are ignored, so
     * listeners never hear of them.
     */
    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onRecordLengthOut() {

    }
}
