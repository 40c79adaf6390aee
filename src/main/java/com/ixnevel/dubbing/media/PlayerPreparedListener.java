/*
 * Runs when AudioPlayer's asynchronous preparation finishes. It reports the track duration, then
 * starts playback unless a stop was requested during preparation.
 */
package com.ixnevel.dubbing.media;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener{
    private final AudioPlayer player;

    private PlayerPreparedListener(AudioPlayer player) {
        this.player = player;
    }

    public static MediaPlayer.OnPreparedListener create(AudioPlayer player) {
        return new PlayerPreparedListener(player);
    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            // Duration is sent only when there is no playlist or it has at most one item, so
            // stepping through a longer list does not repeat it.
            if(player.playlist == null || player.playlist.size() <= 1) {
                long duration = mediaPlayer.getDuration();
                for(AudioStateCallback callback : player.callbacks) {
                    callback.audioUrlDuration(duration);
                }
            }
            // The flag is cleared after stopping, so one stop request cancels just this one
            // preparation.
            if(player.stopPending) {
                player.mediaPlayer.stop();
                player.stopPending = false;
            }else {
                player.mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
