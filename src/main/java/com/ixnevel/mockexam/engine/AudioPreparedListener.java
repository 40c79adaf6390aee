/*
 * After asynchronous preparation completes, reports the track duration when there is at most one
 * playlist entry. It then starts playback, or stops it if a stop was requested meanwhile.
 */
package com.ixnevel.mockexam.engine;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class AudioPreparedListener implements IMediaPlayer.OnPreparedListener {

    private final AudioPlayer owner;

    private AudioPreparedListener(AudioPlayer owner) {
        this.owner = owner;
    }

    public static IMediaPlayer.OnPreparedListener create(AudioPlayer owner) {
        return new AudioPreparedListener(owner);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        try {
            if (owner.playlist == null || owner.playlist.size() <= 1) {
                long duration = iMediaPlayer.getDuration();
                if (owner.callback != null)
                    owner.callback.audioUrlDuration(duration);
            }
            if (owner.stopped) {
                owner.player.stop();
                // Clears the request so the next prepared URL starts normally.
                owner.stopped = false;
            } else {
                owner.player.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
