/*
 * Callback set for a player: the duration is known, playback has finished, or playback failed.
 */
package com.ixnevel.corelib.core;

/**
 * Told how an audio player's playback goes.
 */
public interface AudioStateCallback {
    void audioUrlDuration(long duration);

    void audioPlayCompelete();

    void audioPlayError();
}
