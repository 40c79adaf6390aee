/*
 * Wraps a SingEngine speech engine for recording and evaluation. init configures and creates the
 * engine on a background thread behind a loading dialog, and the engine reports back through the
 * ResultListener methods here. onReady sets the ready flag and closes the dialog. start passes a
 * caller-supplied JSON config to the engine, while stop and cancel do nothing until ready is set.
 * Results and end events are forwarded to the optional result and end callbacks, which callers
 * register with the setters.
 */
package com.ixnevel.mockexam.engine;

import android.content.Context;
import android.util.Log;

import com.solvaren.resource.ServerType;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.mockexam.callback.EngineEndCallback;
import com.ixnevel.mockexam.callback.EngineResultCallback;
import com.galnerex.data.store.AppConfig;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineManager implements BaseSingEngine.ResultListener{

    private Context context;
    private SingEngine engine;
    private EngineResultCallback resultCallback;
    private EngineEndCallback endCallback;


    /**
     * Set only in onReady; stop and cancel check it before touching the engine.
     */
    private boolean ready;

    public EngineManager(Context context){
        this.context = context;
    }

    /**
     * The engine is built on a background thread; ready becomes true only in onReady. The loading
     * dialog closes in onReady, or here when building the engine fails.
     */
    public void init(){
        DialogUtils.showLoadingDialog(context,"初始化引擎...");
        new Thread(){
            @Override
            public void run() {
                try {
                    engine = SingEngine.newInstance(context);

                    engine.setServerAPI(AppConfig.getInstance().getEngineServerApi());
                    // This object is registered as the listener before the engine is created, so
                    // onReady and the other events reach it.
                    engine.setListener(EngineManager.this);
                    engine.setServerTimeout(10L);
                    engine.setServerType(ServerType.CLOUD);
                    // Voice activity detection is turned off.
                    engine.setOpenVad(false, null);

                    // The init JSON is built from the app and secret keys in AppConfig and applied
                    // before newEngine, which runs last after all configuration.
                    JSONObject initJson = engine.buildInitJson(AppConfig.getInstance().getEngineAppKey(),
                            AppConfig.getInstance().getEngineSecretKey());
                    engine.setNewCfg(initJson);

                    engine.newEngine();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog also closes here, because onReady does not arrive when engine
                    // setup throws.
                    DialogUtils.closeLoadingDialog();
                }
            }
        }.start();
    }

    public void setEndCallback(EngineEndCallback endCallback) {
        this.endCallback = endCallback;
    }

    public void setResultCallback(EngineResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Wraps the caller's JSON into a start config, sets the engine's default wav path for the
     * recording, and starts it; on a JSONException the error is printed and the engine is not
     * started.
     */
    public void start(JSONObject json){
        try {
            JSONObject startJson = engine.buildStartJson("guest", json);
            engine.setStartCfg(startJson);
            engine.setWavPath(SingEngine.getWavDefaultPath(context));
            engine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (ready && engine != null) {
            engine.stop();
        }
    }

    public void cancel() {
        if (ready && engine != null) {
            engine.cancel();
        }
    }

    @Override
    public void onBackVadTimeOut() {
        Log.w("TPEngineManager", "onBackVadTimeOut");
    }

    @Override
    public void onBegin() {
        Log.w("TPEngineManager", "onBegin");
    }

    @Override
    public void onEnd(int errorCode, String info) {
        // The error code and info are logged, then forwarded unchanged to the end callback, if one
        // is set.
        Log.w("TPEngineManager", "onEnd: " + errorCode + "  message: " + info);
        if (endCallback != null) {
            endCallback.onEnd(errorCode, info);
        }
    }

    @Override
    public void onFrontVadTimeOut() {
        Log.w("TPEngineManager", "onFrontVadTimeOut");
    }

    @Override
    public void onPlayCompeleted() {
        Log.w("TPEngineManager", "onPlayCompeleted");
    }

    @Override
    public void onReady() {
        ready = true;
        Log.w("TPEngineManager", "onReady");
        // Closes the dialog opened in init once the engine reports it is usable.
        DialogUtils.closeLoadingDialog();
    }

    @Override
    public void onRecordLengthOut() {
        Log.w("TPEngineManager", "onRecordLengthOut");
    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int length) {
        Log.w("TPEngineManager", "onRecordingBuffer: " + bytes);
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        // The result JSON is passed to the result callback as is; with no callback it is only
        // logged.
        Log.w("TPEngineManager", "onResult: " + jsonObject);
        if (resultCallback != null) {
            resultCallback.onResult(jsonObject);
        }
    }

    @Override
    public void onUpdateVolume(int volume) {

    }
}
