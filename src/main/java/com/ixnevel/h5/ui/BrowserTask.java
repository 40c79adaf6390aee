/*
 * Runnable whose only state is the browser activity; running it calls that activity's
 * returnDetailToPageWhereUploadFail.
 */
package com.ixnevel.h5.ui;

final class BrowserTask implements Runnable {

    private final BrowserActivity activity;

    private BrowserTask(BrowserActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BrowserActivity activity) {
        return new BrowserTask(activity);
    }

    @Override
    public void run() {
        activity.returnDetailToPageWhereUploadFail();
    }
}
