/* Stand-in for the fm video player library's player view class (not served by any registry):
 * only its shared audio-focus listener, which the app passes to AudioManager.requestAudioFocus. */
package fm.player;

import android.media.AudioManager;

import fm.c.PlaybackController;
import fm.manager.MediaManager;

public class VideoPlayer {

    /** Full focus loss stops playback; transient loss pauses it; ducking and regaining do nothing. */
    public static AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        PlaybackController.stopPlayback();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        try {
                            if (MediaManager.instance().mediaPlayer.isPlaying()) {
                                MediaManager.instance().mediaPlayer.pause();
                            }
                        } catch (IllegalStateException e) {
                            // nothing playing
                        }
                    }
                }
            };
}
