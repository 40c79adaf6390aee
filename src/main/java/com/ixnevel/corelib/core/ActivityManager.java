/*
 * Tracks open activities in one list. Screens add and remove themselves, and exitAllActivity
 * finishes every tracked one.
 */
package com.ixnevel.corelib.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that all of them can be closed at once (logout).
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so a single removeActivity call takes a screen out of the list.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exitAllActivity() {
        // Loops over a copy, so the list may change while the screens are being finished.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
