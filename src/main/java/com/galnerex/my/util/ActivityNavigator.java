/*
 * Starts screens by class from a given activity and copies an optional Bundle into the intent.
 * navigateTo also closes the starting screen.
 */
package com.galnerex.my.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the module's screens with their extras.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // A null bundle just means the intent carries no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /** The next step of a flow: it takes the current screen's place. */
    public static void navigateTo(Activity activity, Class<? extends Activity> target, Bundle extras) {
        startActivity(activity, target, extras);
        // finish follows the start call, so Back from the new screen does not come back to this
        // one.
        activity.finish();
    }
}
