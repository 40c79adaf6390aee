/*
 * Moves AudioPlayer to the next playlist URL when a track ends, or tells every callback that
 * playback finished when there is no playlist or the last index was reached.
 */
package com.ixnevel.dubbing.media;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    private final AudioPlayer player;

    private PlayerCompletionListener(AudioPlayer player) {
        this.player = player;
    }

    public static MediaPlayer.OnCompletionListener create(AudioPlayer player) {
        return new PlayerCompletionListener(player);
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if(player.playlist == null ||
                ((player.currentIndex >= player.playlist.size() - 1))) {
            for(AudioStateCallback callback : player.callbacks) {
                callback.audioPlayCompelete();
            }
        }else {
            // The index is raised before preparing. With three URLs, the ends at index 0 and 1
            // play the next URL, and the end at 2 reports completion.
            player.currentIndex++;
            player.prepareUrl(player.playlist.get(player.currentIndex));
        }
    }

}
