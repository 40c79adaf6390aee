/*
 * Plays one audio path, or a list of paths in sequence, through one shared MediaPlayer and reports
 * duration, completion and errors to the registered listeners. play and playList set the playlist
 * and the paused flag, then prepare resets the player and loads the source asynchronously. The
 * prepared callback starts playback. The completion callback moves playIndex to the next entry
 * until the last one, after which listeners get onPlaybackComplete. A stop request made while the
 * player is still preparing sets paused, and the prepared callback then stops the player instead
 * of starting it.
 */
package com.ixnevel.h5.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.h5.jsbridge.AudioPlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放器
 */
public class AudioPlayer {


    /**
     * A null playlist means single-path mode. playList sets it and play clears it.
     */
    ArrayList<String> playlist;
    MediaPlayer mediaPlayer = null;
    /**
     * Index of the list entry now loaded. playList resets it to 0 and the completion callback
     * increments it.
     */
    int playIndex = 0;
    /**
     * Set by a stop request. onPrepared consumes it by stopping rather than starting, then clears
     * it so the next prepare plays normally.
     */
    boolean paused = false;
    List<AudioPlayerListener> listeners = new ArrayList<>();

    private static AudioPlayer instance = null;

    /**
     * The player is built once and reused. Each new source goes through reset() in prepare, so
     * these three listeners stay attached for the object's lifetime.
     */
    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // For a three-entry list, completions at indices 0 and 1 load the next entry.
                // Completion at index 2 satisfies 2 >= 3 - 1 and notifies the listeners.
                if (playlist == null || playIndex >= playlist.size() - 1) {
                    for(AudioPlayerListener listener: listeners) {
                        listener.onPlaybackComplete();
                    }
                } else {
                    playIndex++;
                    prepare(playlist.get(playIndex));
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Duration is reported only for a single path or a one-entry list. Longer
                    // lists never send onDuration.
                    if (playlist == null || playlist.size() <= 1) {
                        final long duration = mp.getDuration();
                        for(AudioPlayerListener listener: listeners) {
                            listener.onDuration(duration);
                        }
                    }
                    if (paused) {
                        mediaPlayer.stop();
                        paused = false;
                    } else {
                        mediaPlayer.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for(AudioPlayerListener listener: listeners) {
                    listener.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    private static String currentPath = "";

    private void prepare(String path) {
        // A null or empty path returns without notifying anyone, so nothing plays and no error is
        // reported.
        if (path == null || path.equals("")) {
            return;
        }
        try {
            currentPath = path;
            // reset returns the player to the idle state, which setDataSource requires when a
            // previous source was loaded.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(currentPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("AudioRecord", "prepare() failed");
            // Listeners see a failure here the same way as an asynchronous playback error. In list
            // mode, playIndex has already moved to the failing entry.
            for(AudioPlayerListener listener: listeners) {
                listener.onError();
            }
        }
    }

    public void addListener(AudioPlayerListener listener) {
        listeners.add(listener);
    }

    public void play(boolean isPlay, String path) {
        // Clearing the list makes the next completion take the single-path branch.
        playlist = null;
        if (isPlay) {
            paused = false;
            prepare(path);
        } else {
            paused = true;
            stopPlayback();
        }
    }

    public void playList(boolean isPlay, ArrayList<String> playlist) {
        this.playlist = playlist;
        playIndex = 0;
        if (isPlay) {
            paused = false;
            // The list must be non-null and non-empty here because entry 0 is read directly.
            prepare(this.playlist.get(playIndex));
        } else {
            paused = true;
            stopPlayback();
        }
    }

    private void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                // stop throws IllegalStateException in states such as idle. That exception is
                // caught below and only logged.
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecord", "prepare() failed");
        }
    }

    public void removeListener(AudioPlayerListener listener) {
        listeners.remove(listener);
    }
}
