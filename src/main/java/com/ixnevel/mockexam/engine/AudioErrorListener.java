/*
 * Forwards any player error to AudioPlayer's callback, if one is set.
 */
package com.ixnevel.mockexam.engine;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/*****************************************************************
 * 出错
 ******************************************************************/
final class AudioErrorListener implements IMediaPlayer.OnErrorListener {

    private final AudioPlayer owner;

    private AudioErrorListener(AudioPlayer owner) {
        this.owner = owner;
    }

    public static IMediaPlayer.OnErrorListener create(AudioPlayer owner) {
        return new AudioErrorListener(owner);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (owner.callback != null)
            owner.callback.audioPlayError();
        // Returning true marks the error as handled by this listener.
        return true;
    }
}
