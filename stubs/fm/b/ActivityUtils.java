/* Stand-in for the fm video player library's activity helper (not served by any registry): finds
 * the activity behind a (possibly wrapped) context. */
package fm.b;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

public class ActivityUtils {

    /** The activity the context is or wraps; null when there is none. */
    public static Activity getActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    /** The AppCompatActivity the context is or wraps; null when there is none. */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        Activity activity = getActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
