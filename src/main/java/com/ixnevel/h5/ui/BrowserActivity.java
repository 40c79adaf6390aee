/*
 * Hosts an H5 page and serves its native calls. The page calls the WebNativeBridge object to
 * start, stop or cancel a recording and to play one back, and JsBridge forwards these calls here.
 * Recordings are saved as files/h5record/<id>.wav, scored by SpeechEngine and played by the shared
 * AudioPlayer. Engine and player callbacks are posted to the main-thread handler as small tasks
 * that answer the page through loadUrl with JSON-quoted arguments. recordId, playId and the error
 * fields carry state from a call to its later result.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.widget.DynamicWebView;
import com.ixnevel.h5.R;
import com.ixnevel.h5.jsbridge.AudioPlayerListener;
import com.ixnevel.h5.jsbridge.JsEventListener;
import com.ixnevel.h5.media.AudioPlayer;
import com.ixnevel.h5.media.JsBridge;
import com.ixnevel.h5.media.SpeechEngine;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.solvaren.resource.EvalResult;

import org.json.JSONObject;

import java.io.File;

/**
 * The H5 page screen: loads the page with the WebNativeBridge, records and scores speech for it
 * (SpeechEngine) and plays its recordings (AudioPlayer). Results go back to the page's own
 * functions (getResultFromNative, getIsFinishedFromNative, getDurationFromNative, onError).
 */
@Route(path = "/h5/activity_browser")
public class BrowserActivity extends BaseActivity implements JsEventListener,
        SpeechEngine.EvaluationListener, AudioPlayerListener {

    /** Hands the engine's and player's results to the page on the main thread, in order. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DynamicWebView webView;
    private SpeechEngine speechEngine;
    boolean engineReady;
    /** The record the page is recording or last recorded, by the id it gave in startRecord. */
    private String recordId = "";
    /** The record being played, by the id the page gave in newPlayRecord. */
    private String playId = "";
    /**
     * Set just before an error task is posted, so the pair describes the latest failure.
     */
    private String errorCode;
    private String errorMessage;

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller can ask for landscape with the boolean extra "landscape".
        if (getIntent().getBooleanExtra("landscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.browser_web_view);
        webView.getSettings().setDomStorageEnabled(true);
        // The page reaches native code through the shared JsBridge under this name, and adding
        // this screen as its listener routes those calls to the methods below.
        webView.addJavascriptInterface(JsBridge.getInstance(), "WebNativeBridge");
        JsBridge.getInstance().addListener(this);
        // The listener is added before init, so the engine's ready report has somewhere to go.
        speechEngine = new SpeechEngine(this);
        speechEngine.addListener(this);
        speechEngine.init();
        AudioPlayer.getInstance().addListener(this);
        // The page is loaded last, once the bridge and its listeners are in place.
        webView.initWebView(pageUrl());
    }

    /** The page address, with the exam type and arguments the page reads, when given. */
    private String pageUrl() {
        // For the url extra "exam/a.html" and type "2", this gives the base plus
        // "exam/a.html?type=2". Empty or missing values add no parameter.
        Uri.Builder url = Uri.parse(H5UrlBuilder.buildExamUrl(getIntent().getStringExtra("url"))).buildUpon();
        for (String key : new String[]{"type", "args"}) {
            String value = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(value)) {
                url.appendQueryParameter(key, value);
            }
        }
        return url.build().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending tasks are dropped so none calls loadUrl after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        JsBridge.getInstance().removeListener(this);
        speechEngine.removeListener(this);
        // Any recording still running is cancelled with the screen.
        speechEngine.cancelRecord();
        AudioPlayer.getInstance().removeListener(this);
    }

    private File recordFile(String id) {
        // Id "q3" maps to files/h5record/q3.wav and an empty id to record.wav. Recording and
        // playback share this mapping, so the page plays a take back by the id it recorded it
        // under.
        return new File(new File(getFilesDir(), "h5record"), (TextUtils.isEmpty(id) ? "record" : id) + ".wav");
    }

    private static String quote(String text) {
        // Makes a JavaScript string literal with quotes and escapes, so ab"c becomes "ab\"c" and
        // the text cannot break the javascript: call.
        return JSONObject.quote(text);
    }

    void toLoadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Tells the page that the recording has stopped and is being scored. */
    void toSetText() {
        // For recordId "q3", the page receives getIsFinishedFromNative("record:q3").
        toLoadUrl("javascript:getIsFinishedFromNative(" + quote("record:" + recordId) + ")");
    }

    /** The score, to the page. */
    void upLoadEvaResultObj(JSONObject json) {
        toLoadUrl("javascript:getResultFromNative(" + quote(json.toString()) + ")");
    }

    /** The evaluation is over: the page learns which record it can now play back. */
    void uploadEvaluateResult(EvalResult result) {
        // Only code 0 is reported here; any other code sends nothing to the page.
        if (result.getCode() == 0) {
            toLoadUrl("javascript:getIsFinishedFromNative(" + quote("evaluated:" + recordId) + ")");
        }
    }

    /** A failed recording or playback, to the page. */
    void returnDetailToPageWhereUploadFail() {
        // Both values are quoted separately and passed as two arguments.
        toLoadUrl("javascript:onError(" + quote(errorCode) + "," + quote(errorMessage) + ")");
    }

    @Override
    public void startRecord(String json) {
        try {
            JSONObject request = new JSONObject(json);
            // optString gives "" for a missing id, so the file becomes record.wav and the messages
            // read "record:".
            recordId = request.optString("id");
            speechEngine.startRecordToPath(request.optString("refText"),
                    request.optString("coreType"), recordFile(recordId).getPath());
        } catch (Exception e) {
            errorCode = "-1";
            // String.valueOf turns a missing message into the text "null".
            errorMessage = String.valueOf(e.getMessage());
            // A bad request or a failed start reaches the page through the same error path as the
            // engine's errors.
            handler.post(BrowserTask.create(this));
        }
    }

    @Override
    public void stopRecord() {
        speechEngine.stopRecord();
    }

    @Override
    public void cancelRecord() {
        speechEngine.cancelRecord();
    }

    @Override
    public void newPlayRecord(String vid) {
        // playId is stored before playback, so the completion message names this record; a new
        // play replaces it.
        playId = vid;
        AudioPlayer.getInstance().play(true, recordFile(vid).getPath());
    }

    @Override
    public void clickHomepageBack() {
        finish();
    }

    @Override
    public void backToWorkListPage(String msg) {
        // Announces the return on the event bus, then closes.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
        finish();
    }

    // SpeechEngine

    @Override
    public void onReady() {
        engineReady = true;
    }

    @Override
    public void onRecordStop() {
        handler.post(BrowserActivityTask.create(this));
    }

    @Override
    public void onResult(JSONObject result) {
        // The engine's result object is handed to the task as it is.
        handler.post(BrowserJsonTask.create(this, result));
    }

    @Override
    public void onEnd(EvalResult evalResult) {
        handler.post(BrowserEventTask.create(this, evalResult));
    }

    @Override
    public void onEndError(String code, String message) {
        errorCode = code;
        errorMessage = message;
        handler.post(BrowserTask.create(this));
    }

    // AudioPlayer

    @Override
    public void onPlaybackComplete() {
        // For playId "q3", the page receives getIsFinishedFromNative("played:q3").
        handler.post(LoadUrlTask.create(this, "javascript:getIsFinishedFromNative(" + quote("played:" + playId) + ")"));
    }

    @Override
    public void onDuration(long duration) {
        handler.post(LoadUrlTask.create(this, "javascript:getDurationFromNative(" + quote(String.valueOf(duration)) + ")"));
    }

    @Override
    public void onError() {
        // Player failures reuse the engine's error path with code -2, while a bad startRecord
        // request uses -1.
        onEndError("-2", "play failed");
    }

    // not used on this screen

    @Override
    public void pauseRecord() {
    }

    @Override
    public void aliPayAction(String json) {
    }

    @Override
    public void wxPayActio(String json) {
    }

    @Override
    public void isRamFull() {
    }

    @Override
    public void isWifi() {
    }

    @Override
    public void tokenTimeOut() {
    }

    @Override
    public void clearRam() {
    }

    @Override
    public void isDownLoad(String json) {
    }

    @Override
    public void downloadUrls(String json) {
    }

    @Override
    public void homeToExamDetails(String paperId, String resultId) {
    }

    @Override
    public void homeToExam(String paperId, String resultId, String maxDoNum) {
    }

    @Override
    public void enterToDetailsPage(String paperId, int state) {
    }

    @Override
    public void payMoneyFromNative(String msg) {
    }
}
