/*
 * A click listener bound to one UpadteWarningActivity that asks UpdateAppManager to check for a
 * new version on each click.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.galnerex.data.store.AppConfig;

final class UpadteWarningClickListener implements View.OnClickListener {

    private final UpadteWarningActivity activity;

    /**
     * Private, so instances are made only through create.
     */
    private UpadteWarningClickListener(UpadteWarningActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UpadteWarningActivity activity) {
        return new UpadteWarningClickListener(activity);
    }

    @Override public void onClick(View v) {
        UpdateAppManager manager = UpdateAppManager.instance(activity);
        // The account id is read from AppConfig at click time, not when the listener is created.
        manager.checkNewVersionFromActivity(activity, AppConfig.getInstance().getAccountId());
    }
}
