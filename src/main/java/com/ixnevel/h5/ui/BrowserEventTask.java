/*
 * Runnable that captures one browser activity and one EvalResult when created, then passes that
 * same result to the activity's uploadEvaluateResult when run.
 */
package com.ixnevel.h5.ui;

import com.solvaren.resource.EvalResult;

final class BrowserEventTask implements Runnable {

    private final BrowserActivity activity;
    private final EvalResult event;

    private BrowserEventTask(BrowserActivity activity, EvalResult event) {
        this.activity = activity;
        this.event = event;
    }

    public static Runnable create(BrowserActivity activity, EvalResult event) {
        return new BrowserEventTask(activity, event);
    }

    @Override
    public void run() {
        activity.uploadEvaluateResult(event);
    }
}
