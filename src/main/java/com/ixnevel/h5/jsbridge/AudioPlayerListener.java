/*
 * Lets a screen learn from the H5 audio player the length of the audio it plays, when it ends and
 * when it fails.
 */
package com.ixnevel.h5.jsbridge;

/**
 * Told by the h5 AudioPlayer about the audio it plays.
 */
public interface AudioPlayerListener {
    void onPlaybackComplete();

    void onDuration(long duration);

    void onError();
}
