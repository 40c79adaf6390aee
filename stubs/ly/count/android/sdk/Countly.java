/* Stand-in for the Countly analytics SDK (not served by any registry): nothing is sent anywhere;
 * it only counts the activities started and stopped, a session lasting while any is started. */
package ly.count.android.sdk;

import android.app.Activity;

public class Countly {

    private static Countly instance;

    private int activityCount;
    private int sessionsStarted;
    private int sessionsEnded;

    public static synchronized Countly sharedInstance() {
        if (instance == null) {
            instance = new Countly();
        }
        return instance;
    }

    public synchronized void onStart(Activity activity) {
        activityCount++;
        if (activityCount == 1) {
            sessionsStarted++;
        }
    }

    public synchronized void onStop() {
        if (activityCount == 0) {
            return;
        }
        activityCount--;
        if (activityCount == 0) {
            sessionsEnded++;
        }
    }

    /** Sessions begun so far (for tests). */
    public synchronized int getSessionsStarted() {
        return sessionsStarted;
    }

    /** Sessions ended so far (for tests). */
    public synchronized int getSessionsEnded() {
        return sessionsEnded;
    }
}
