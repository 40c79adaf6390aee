/*
 * Finishes the given VipCenterActivity when run. backToWorkListPage posts it with runOnUiThread so
 * that finish happens on the main thread.
 */
package com.ixnevel.pay.ui;

final class FinishActivityRunnable implements Runnable {
    private final VipCenterActivity activity;

    private FinishActivityRunnable(VipCenterActivity activity) {
        this.activity = activity;
    }
    public static Runnable create(VipCenterActivity activity) {
        return new FinishActivityRunnable(activity);
    }

    @Override
    public void run() {
        activity.finish();
    }
}
