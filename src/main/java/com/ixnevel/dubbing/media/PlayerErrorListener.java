/*
 * Sends every MediaPlayer error from AudioPlayer to each registered callback as audioPlayError,
 * ignoring the what and extra codes.
 */
package com.ixnevel.dubbing.media;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    private final AudioPlayer player;

    private PlayerErrorListener(AudioPlayer player) {
        this.player = player;
    }

    public static MediaPlayer.OnErrorListener create(AudioPlayer player) {
        return new PlayerErrorListener(player);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        for (AudioStateCallback callback : player.callbacks) {
            callback.audioPlayError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
