/*
 * Turns the app config's logout callback into a login-expired dialog on HomeActivity. It shows the
 * dialog only when isAppInForeground finds that activity on top and not in the background.
 */
package com.galnerex.caidou;

import com.galnerex.caidou.dialog.ActivityUtils;
import com.galnerex.core.listener.OnLogoutListener;

final class HomeLogoutListener implements OnLogoutListener {

    private final HomeActivity activity;

    private HomeLogoutListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static OnLogoutListener create(HomeActivity activity) {
        return new HomeLogoutListener(activity);
    }

    @Override
    public void onLogout() {
        if (ActivityUtils.isAppInForeground(activity, activity.getClass().getName())) {
            ActivityUtils.showLoginExpired(activity);
        }
    }
}
