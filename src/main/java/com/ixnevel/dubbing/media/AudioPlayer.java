/*
 * Plays one URL at a time through a single shared MediaPlayer and sends its events to registered
 * AudioStateCallback objects. playOrStop drives it. Playing resets the player, loads the URL and
 * prepares it asynchronously. The prepared listener then starts playback, or stops it if a stop
 * arrived meanwhile. The completion, prepared and error listener classes read the package-private
 * fields directly.
 */
package com.ixnevel.dubbing.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayer {

    /**
     * Created on the first getInstance call and never cleared here, so every caller shares one
     * MediaPlayer and one callback list.
     */
    private static AudioPlayer instance = null;
    MediaPlayer mediaPlayer = null;
    int currentIndex = 0;
    static private String currentUrl = "";
    /**
     * When non-null, completion steps currentIndex through it and the prepared listener reports
     * duration only for lists of at most one item; playOrStop sets it to null.
     */
    ArrayList<String> playlist;
    /**
     * Makes a prepareAsync still in flight end in stop instead of start; the prepared listener
     * clears it after acting on it.
     */
    boolean stopPending = false;
    List<AudioStateCallback> callbacks = new ArrayList<>();

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(PlayerCompletionListener.create(this));
        mediaPlayer.setOnPreparedListener(PlayerPreparedListener.create(this));
        mediaPlayer.setOnErrorListener(PlayerErrorListener.create(this));
    }

    public static AudioPlayer getInstance() {
        if(instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Null or empty URLs return without notifying anyone. reset puts the player back to idle so
     * setDataSource is legal from any state, and playback only begins once the prepared listener
     * runs. A synchronous failure such as a bad data source reaches each callback as
     * audioPlayError.
     */
    void prepareUrl(String url) {
        if (url == null || url.equals("")) {
            return;
        }
        try {
            currentUrl = url;
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(currentUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("AudioRecord" , "prepare() failed");
            for (AudioStateCallback callback : callbacks) {
                callback.audioPlayError();
            }
        }
    }
    private  void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecord" , "prepare() failed");
        }
    }
    public void play() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecord" , "prepare() failed");
        }
    }

    public void seekTo(int progress) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecord" , "prepare() failed");
        }
    }

    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecord" , "prepare() failed");
        }
    }

    public void addCallback(AudioStateCallback callback) {
        this.callbacks.add(callback);
    }

    public void removeCallback(AudioStateCallback callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Both branches drop the playlist, so completion reports audioPlayCompelete after this one
     * URL. Starting clears stopPending first so an earlier stop cannot cancel the new URL.
     */
    public void playOrStop(boolean isPlay, String url) {
        this.playlist = null;
        if(isPlay) {
            stopPending = false;
            prepareUrl(url);
        }else {
            // a preparation still in progress is stopped once it finishes
            stopPending = true;
            stop();
        }

    }
}
