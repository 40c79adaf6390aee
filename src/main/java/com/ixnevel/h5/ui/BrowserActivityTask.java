/*
 * Runnable that calls the browser activity's toSetText when run, so that call can be passed
 * wherever a Runnable is accepted.
 */
package com.ixnevel.h5.ui;

final class BrowserActivityTask implements Runnable {

    private final BrowserActivity activity;

    private BrowserActivityTask(BrowserActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BrowserActivity activity) {
        return new BrowserActivityTask(activity);
    }

    @Override
    public void run() {
        activity.toSetText();
    }
}
