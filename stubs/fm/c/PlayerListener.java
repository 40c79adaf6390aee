/* Stand-in for the fm video player library's player listener (not served by any registry; the
 * library also names it fm.player.MediaPlayerListener, written once here): the view that
 * MediaManager reports to, through VideoPlayerManager. */
package fm.c;

public interface PlayerListener {
    void onPrepared();

    /** Playback reached the end by itself. */
    void onAutoCompletion();

    /** Playback was ended (PlaybackController.stopPlayback). */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    /** This listener takes the display back (e.g. re-attaches its texture view). */
    void goBackThisListener();

    /** Hands over to the other registered listener; true when handled. */
    boolean goToOtherListener();
}
