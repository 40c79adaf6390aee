/*
 * Runnable that captures a JSON object when created and hands it to the browser activity's
 * upLoadEvaResultObj when run, so the call can be passed as a Runnable.
 */
package com.ixnevel.h5.ui;

import org.json.JSONObject;

final class BrowserJsonTask implements Runnable {

    private final BrowserActivity activity;
    private final JSONObject json;

    private BrowserJsonTask(BrowserActivity activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    public static Runnable create(BrowserActivity activity, JSONObject json) {
        return new BrowserJsonTask(activity, json);
    }

    @Override
    public void run() {
        activity.upLoadEvaResultObj(json);
    }
}
