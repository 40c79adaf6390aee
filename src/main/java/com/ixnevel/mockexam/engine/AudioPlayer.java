/*
 * Plays audio URLs through one shared IjkMediaPlayer on the music stream. Playback is
 * asynchronous: playUrl resets the player and starts preparation. The listeners bound in the
 * constructor then read and write the package-private fields to start playback, advance a
 * playlist, report duration and completion, and surface errors. The stopped flag links play(false)
 * with a preparation that is still running.
 */
package com.ixnevel.mockexam.engine;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/*****************************************************************
 * 播放音频
 ******************************************************************/
public class AudioPlayer {
    private static AudioPlayer instance;
    /**
     * Package-private so the listener classes can start and stop it directly.
     */
    IjkMediaPlayer player = null;
    private String currentUrl = "";
    /**
     * Read by the completion and prepared listeners; play() sets it to null, so those listeners
     * treat each call as a single-URL playback.
     */
    ArrayList<String> playlist;
    AudioStateCallback callback;
    int index = 0;
    /**
     * Set when a stop is requested; AudioPreparedListener checks it so a preparation finishing
     * after the stop does not start playback.
     */
    boolean stopped = false;

    private AudioPlayer() {
        player = new IjkMediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        bindListeners();
    }

    public static AudioPlayer getInstance() {
        if (null == instance) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * A null or empty URL is ignored. reset() returns the player to its idle state so a new data
     * source can be set. Playback itself starts later, in AudioPreparedListener.
     */
    void playUrl(String url) {
        if (null == url || url.equals(""))
            return;
        try {
            currentUrl = url;
            player.reset();
            player.setDataSource(currentUrl);
            player._prepareAsync();
        } catch (Exception e) {
            LogUtils.error("AudioRecord", "startPlaying() failed");
        }
    }

    private void stop() {
        try {
            if(player != null){
                player.stop();
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecord", "stopPlaying() failed");
        }
    }

    public void setCallback(AudioStateCallback callback) {
        this.callback = callback;
    }

    public void play(boolean start, String url) {
        Log.w("torment-22", "onPlay start: " + start + "  url: " + url);
        Log.w("torment-22", "onPlay start: " + start + "  url: " + url);
        playlist = null;
        if (start) {
            stopped = false;
            playUrl(url);
        } else {
            // The flag is set before stop() so that a preparation still in progress ends stopped
            // instead of starting.
            stopped = true;
            stop();
        }
    }

    public void pause() {
        try {
            if(player != null){
                player.pause();
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecord", "pausePlaying() failed");
        }
    }

    private void bindListeners() {
        if (null != player) {
            player.setOnCompletionListener(AudioCompletionListener.create(this));
            player.setOnPreparedListener(AudioPreparedListener.create(this));
            player.setOnErrorListener(AudioErrorListener.create(this));
        }
    }
}
