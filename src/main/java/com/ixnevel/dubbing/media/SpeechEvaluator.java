/*
 * Wraps a SingEngine for cloud speech evaluation and sends its events to registered
 * EvaluatorCallback objects. initEngine builds and configures the engine on a new thread. The
 * engine is published through a volatile field only after newEngine returns, so readers see either
 * null or a ready engine. startEvaluation sets up one evaluation from reference text, a core type
 * and an optional wav path, then starts it; stopEvaluation ends it. Ready, record-stop, result and
 * end events go to every callback; VAD, volume, buffer and playback events are ignored.
 */
package com.ixnevel.dubbing.media;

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

public class SpeechEvaluator implements BaseSingEngine.ResultListener, OnEndCallback{

    public Context context;
    /**
     * Volatile so that an engine assigned on the init thread is visible to the threads that call
     * start and stop.
     */
    private volatile SingEngine engine;
    private List<EvaluatorCallback> callbacks = new ArrayList<>();

    public SpeechEvaluator(Context context) {
        this.context = context;
    }

    /**
     * Builds and configures the engine off the calling thread. Any failure is only printed. Until
     * this thread assigns engine, once newEngine has returned, startEvaluation and stopEvaluation
     * do nothing; after a failure it is never assigned.
     */
    public void initEngine(){

        new Thread() {
            @Override
            public void run() {
                try {
                    SingEngine engine = SingEngine.newInstance(context);
                    engine.setServerType(ServerType.CLOUD);
                    engine.setOpenVad(false, null);
                    engine.setServerAPI(AppConfig.getInstance().getServerApi());
                    engine.setListener(SpeechEvaluator.this);
                    engine.setOnEndCallback(SpeechEvaluator.this);
                    JSONObject initJson = engine.buildInitJson(AppConfig.getInstance().getAppKey(), AppConfig.getInstance().getSecretKey());
                    engine.setNewCfg(initJson);
                    engine.newEngine();
                    SpeechEvaluator.this.engine = engine;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    public void addCallback(EvaluatorCallback callback) {
        this.callbacks.add(callback);
    }

    public void startEvaluation(String refText, String multiParaType, String wavPath) {

        SingEngine currentEngine = engine;

        try {
            if (currentEngine != null) {

                // coreType and refText are trimmed, so a null for either throws
                // NullPointerException. The catch below only prints it, and no evaluation starts.
                JSONObject startJson = new JSONObject();
                startJson.put("coreType", multiParaType.trim());
                startJson.put("refText", refText.trim());
                startJson.put("rank", 100);
                startJson.put("attachAudioUrl", 1);
                startJson.put("symbol", 1);
                JSONObject jsonObject = engine.buildStartJson("guest", startJson);

                engine.setStartCfg(jsonObject);
                // A null or empty wavPath falls back to the engine's default path for this
                // context.
                if (TextUtils.isEmpty(wavPath)) {
                    engine.setWavPath(com.xs.SingEngine.getWavDefaultPath(context));
                } else {
                    engine.setWavPath(wavPath);
                }
                engine.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopEvaluation() {
        if(engine != null) {
            engine.stop();
        }
    }

    public void removeCallback(EvaluatorCallback callback) {
        this.callbacks.remove(callback);
    }

    @Override
    public void onBackVadTimeOut() {

    }

    @Override
    public void onBegin() {

    }

    /**
     * The numeric code becomes text by concatenation, so 5 becomes "5", and goes with the message
     * to each callback's OnError.
     */
    @Deprecated
    @Override
    public void onEnd(int errorCode, String errorMsg) {
        for(EvaluatorCallback callback : callbacks) {
            callback.OnError(errorCode + "", errorMsg);
        }
    }

    /**
     * The result object is passed to each callback unchanged.
     */
    @Override
    public void onEnd(EvalResult evalResult) {
        for(EvaluatorCallback callback : callbacks) {
            callback.onEnd(evalResult);
        }
    }

    @Override
    public void onFrontVadTimeOut() {

    }

    @Override
    public void onPlayCompeleted() {

    }

    @Override
    public void onReady() {
        for(EvaluatorCallback callback : callbacks) {
            callback.OnReadyCompelete();
        }
    }

    @Override
    public void onRecordLengthOut() {

    }

    @Override
    public void onRecordStop() {
        for(EvaluatorCallback callback : callbacks) {
            callback.onRecordStop();
        }
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int length) {

    }

    /**
     * The raw JSON result is forwarded as is to every callback's OnResult.
     */
    @Override
    public void onResult(JSONObject jsonObject) {
        for(EvaluatorCallback callback : callbacks) {
            callback.OnResult(jsonObject);
        }
    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    /**
     * Receives the engine events relayed above; OnError gets the code as a string rather than an
     * int.
     */
    public interface EvaluatorCallback {
        void OnReadyCompelete();
        void OnError(String code, String message);
        void OnResult(JSONObject jsonObject);

        void onEnd(EvalResult evalResult);

        void onRecordStop();
    }
}
