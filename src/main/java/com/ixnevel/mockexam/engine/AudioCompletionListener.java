/*
 * When a track finishes, advances AudioPlayer's shared playlist index and plays the next URL. If
 * there is no playlist or the last entry has finished, it notifies the callback instead.
 */
package com.ixnevel.mockexam.engine;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class AudioCompletionListener implements IMediaPlayer.OnCompletionListener {

    private final AudioPlayer owner;

    private AudioCompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }

    public static IMediaPlayer.OnCompletionListener create(AudioPlayer owner) {
        return new AudioCompletionListener(owner);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // With 3 entries, finishing at index 0 or 1 plays the next one, and finishing at index 2
        // reports completion; play() clears playlist, so a single URL always reports completion.
        if (owner.playlist != null && owner.index < owner.playlist.size() - 1) {
            owner.index++;
            owner.playUrl(owner.playlist.get(owner.index));
        } else {
            if (owner.callback != null)
                owner.callback.audioPlayCompelete();
        }
    }
}
