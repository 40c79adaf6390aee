/* Stand-in for the ijkplayer library's player (not served by any registry): wraps an
 * android.media.MediaPlayer, which does the decoding and playing, and forwards its events to the
 * IMediaPlayer listeners with this player as argument. */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Each MediaPlayer callback is registered once here and reads its listener field when the event
 * fires, so listeners set or cleared later take effect without touching the MediaPlayer; with no
 * listener, error and info events report false (not handled). This player plays through the
 * platform's own decoders, so formats Android cannot play fail here where the ijkplayer library
 * would decode them itself.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnInfoListener onInfo;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    public IjkMediaPlayer() {
        final IjkMediaPlayer self = this;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                OnPreparedListener listener = onPrepared;
                if (listener != null) {
                    listener.onPrepared(self);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                OnCompletionListener listener = onCompletion;
                if (listener != null) {
                    listener.onCompletion(self);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                OnErrorListener listener = onError;
                return listener != null && listener.onError(self, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                OnBufferingUpdateListener listener = onBufferingUpdate;
                if (listener != null) {
                    listener.onBufferingUpdate(self, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                OnSeekCompleteListener listener = onSeekComplete;
                if (listener != null) {
                    listener.onSeekComplete(self);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                OnInfoListener listener = onInfo;
                return listener != null && listener.onInfo(self, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                OnVideoSizeChangedListener listener = onVideoSizeChanged;
                if (listener != null) {
                    listener.onVideoSizeChanged(self, width, height);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    /** A source with request headers (http), resolved through the given context. */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    /** Same as prepareAsync(). */
    public void _prepareAsync() {
        prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void seekTo(long msec) {
        // Unlike the library's long seek, the time is squeezed into MediaPlayer's int range:
        // seekTo(-500) seeks to 0, and any time past Integer.MAX_VALUE ms stops there.
        player.seekTo((int) Math.max(0, Math.min(Integer.MAX_VALUE, msec)));
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }
}
