/* Stand-in for the fm video player library's playback control (not served by any registry):
 * ends playback of the shared player. */
package fm.c;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;

public class PlaybackController {

    /** Stops and resets the shared player, tells the current listener onCompletion and drops it. */
    public static void stopPlayback() {
        MediaManager manager = MediaManager.instance();
        try {
            manager.mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // not started: nothing to stop
        }
        manager.mediaPlayer.reset();
        manager.bufferPercent = 0;
        PlayerListener listener = VideoPlayerManager.getListener();
        VideoPlayerManager.setListener(null);
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
