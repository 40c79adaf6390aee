/* Stand-in for the fm video player library's listener registry (not served by any registry):
 * the one PlayerListener that MediaManager reports to, held weakly so a view is never kept alive. */
package fm.manager;

import fm.c.PlayerListener;

import java.lang.ref.WeakReference;

public class VideoPlayerManager {

    private static WeakReference<PlayerListener> listener;

    public static synchronized void setListener(PlayerListener playerListener) {
        listener = playerListener == null ? null : new WeakReference<PlayerListener>(playerListener);
    }

    public static synchronized PlayerListener getListener() {
        return listener == null ? null : listener.get();
    }
}
