/*
 * Runnable that captures one address when created and passes it to the browser activity's
 * toLoadUrl when run.
 */
package com.ixnevel.h5.ui;

final class LoadUrlTask implements Runnable {

    private final BrowserActivity activity;
    private final String url;

    private LoadUrlTask(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public static Runnable create(BrowserActivity activity, String url) {
        return new LoadUrlTask(activity, url);
    }

    @Override
    public void run() {
        activity.toLoadUrl(url);
    }
}
