/*
 * Object exposed to WebView page script. Each annotated method either forwards its call to every
 * registered JsEventListener or returns its argument. The singleton keeps listeners registered
 * across screens until they are removed. Forwarding methods pass arguments unchanged, in
 * registration order. The String-returning methods and onError do no native work and hand the
 * value back to the caller. Most methods log the call with the tag WebViewJavascriptBridge.
 */
package com.ixnevel.h5.media;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixnevel.h5.jsbridge.JsEventListener;

import java.util.ArrayList;
import java.util.List;

public class JsBridge {
    private static JsBridge instance;
    /**
     * Duplicates are kept, so a listener added twice receives each event twice. remove drops only
     * one occurrence.
     */
    private List<JsEventListener> listeners = new ArrayList<>();

    private JsBridge() {

    }

    /**
     * Creates the single instance on first use. Later calls return the same object and its
     * listener list.
     */
    public static JsBridge getInstance(){
        if (instance == null) {
            instance = new JsBridge();
        }
        return instance;
    }

    public void addListener(JsEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(JsEventListener listener) {
        listeners.remove(listener);
    }


    /**
     * WebView lets script call only public methods annotated this way. It runs them on its own
     * bridge thread, not the main thread, so listener callbacks run on that thread too.
     */
    @JavascriptInterface
    public void startRecord(String json) {
        Log.w("WebViewJavascriptBridge", "startRecord: "+json);
        for (JsEventListener listener: listeners) {
            listener.startRecord(json);
        }
    }

    @JavascriptInterface
    public void stopRecord() {
        Log.w("WebViewJavascriptBridge", "stopRecord");
        for (JsEventListener listener: listeners) {
            listener.stopRecord();
        }
    }

    @JavascriptInterface
    public void pauseRecord() {
        Log.w("WebViewJavascriptBridge", "pauseRecord");
        for (JsEventListener listener: listeners) {
            listener.pauseRecord();
        }
    }

    @JavascriptInterface
    public void cancelRecord() {
        Log.w("WebViewJavascriptBridge", "cancelRecord");
        for (JsEventListener listener: listeners) {
            listener.cancelRecord();
        }
    }

    @JavascriptInterface
    public void aliPayAction(String json) {
        Log.w("WebViewJavascriptBridge", "aliPayAction: "+json);
        for (JsEventListener listener: listeners) {
            listener.aliPayAction(json);
        }
    }

    @JavascriptInterface
    public void newPlayRecord(String json) {
        Log.w("WebViewJavascriptBridge", "newPlayRecord: "+json);
        for (JsEventListener listener: listeners) {
            listener.newPlayRecord(json);
        }
    }
    /**
     * Script reaches this method by the exact name wxPayActio, so renaming it here or in the
     * listener interface breaks the page's call.
     */
    @JavascriptInterface
    public void wxPayActio(String json) {
        Log.w("WebViewJavascriptBridge", "wxPayActio: "+json);
        for (JsEventListener listener: listeners) {
            listener.wxPayActio(json);
        }
    }

    @JavascriptInterface
    public void isRamFull() {
        Log.w("WebViewJavascriptBridge", "isRamFull");
        for (JsEventListener listener: listeners) {
            listener.isRamFull();
        }
    }
    @JavascriptInterface
    public void isWifi() {
        Log.w("WebViewJavascriptBridge", "isWifi");
        for (JsEventListener listener: listeners) {
            listener.isWifi();
        }
    }

    @JavascriptInterface
    public String getDurationFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getDurationFromNative: "+json);
        return json;
    }

    @JavascriptInterface
    public String getIsFinishedFromNative(String json) {
        Log.w("WebViewJavascriptBridge", "getIsFinishedFromNative: "+json);
        return json;
    }

    @JavascriptInterface
    public String getResultFromNative(String json) {
        // Only the method name is logged, not the payload.
        Log.w("WebViewJavascriptBridge", "getResultFromNative");
        return json;
    }

    @JavascriptInterface
    public void tokenTimeOut() {
        Log.w("WebViewJavascriptBridge", "tokenTimeOut");
        for (JsEventListener listener: listeners) {
            listener.tokenTimeOut();
        }
    }

    @JavascriptInterface
    public void clickHomepageBack() {
        // The only forwarding method that writes no log line.
        for (JsEventListener listener: listeners) {
            listener.clickHomepageBack();
        }
    }

    @JavascriptInterface
    public void clearRam() {
        Log.w("WebViewJavascriptBridge", "clearRam");
        for (JsEventListener listener: listeners) {
            listener.clearRam();
        }
    }

    @JavascriptInterface
    public void isDownLoad(String json) {
        Log.w("WebViewJavascriptBridge", "isDownLoad: "+json);
        for (JsEventListener listener: listeners) {
            listener.isDownLoad(json);
        }
    }

    @JavascriptInterface
    public void downloadUrls(String json) {
        Log.w("WebViewJavascriptBridge", "downloadUrls: "+json);
        for (JsEventListener listener: listeners) {
            listener.downloadUrls(json);
        }
    }

    @JavascriptInterface
    public String onError(String code, String msg) {
        Log.w("WebViewJavascriptBridge", "onError code: "+code+"  msg: "+msg);
        return code;
    }

    @JavascriptInterface
    public void homeToExamDetails(String exerciseId, String doExerciseId) {
        Log.w("WebViewJavascriptBridge", "homeToExamDetails paperId: "+exerciseId + "  resultId: "+doExerciseId);
        for (JsEventListener listener: listeners) {
            listener.homeToExamDetails(exerciseId, doExerciseId);
        }
    }

    @JavascriptInterface
    public void homeToExam(String exerciseId, String doExerciseId, String partId) {
        // Only exerciseId is logged. By position, partId is passed into the listener parameter
        // named maxDoNum.
        Log.w("WebViewJavascriptBridge", "homeToExam paperId: "+exerciseId);
        for (JsEventListener listener: listeners) {
            listener.homeToExam(exerciseId,doExerciseId,partId);
        }
    }

    @JavascriptInterface
    public void enterToDetailsPage(String exerciseId, int state) {
        Log.w("WebViewJavascriptBridge", "enterToDetailsPage: "+exerciseId+" flag: "+state);
        for (JsEventListener listener: listeners) {
            listener.enterToDetailsPage(exerciseId, state);
        }
    }

    @JavascriptInterface
    public String getIsRamFullFromNative(String msg) {
        Log.w("WebViewJavascriptBridge", "getIsRamFullFromNative: "+msg);
        return msg;
    }

    @JavascriptInterface
    public String getIsWifiFromNative(String msg) {
        Log.w("WebViewJavascriptBridge", "getIsWifiFromNative: "+msg);
        return msg;
    }

    @JavascriptInterface
    public String getIsDownLoadFromNative(String msg) {
        Log.w("WebViewJavascriptBridge", "getIsDownLoadFromNative: "+msg);
        return msg;
    }

    @JavascriptInterface
    public String getDownloadUrlsFromNative(String msg) {
        Log.w("WebViewJavascriptBridge", "getDownloadUrlsFromNative: "+msg);
        return msg;
    }

    @JavascriptInterface
    public void payMoneyFromNative(String msg) {
        Log.w("WebViewJavascriptBridge", "payMoneyFromNative: "+msg);
        for (JsEventListener listener: listeners) {
            listener.payMoneyFromNative(msg);
        }
    }

    @JavascriptInterface
    public void backToWorkListPage(String msg) {
        Log.w("WebViewJavascriptBridge", "backToWorkListPage: "+msg);
        for (JsEventListener listener: listeners) {
            listener.backToWorkListPage(msg);
        }
    }



}
