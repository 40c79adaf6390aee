/* Stand-in for the fm video player library's shared player (not served by any registry): one
 * IjkMediaPlayer for the whole app, the texture view it draws into, and its events passed on to
 * VideoPlayerManager's listener. */
package fm.manager;

import android.net.Uri;
import android.view.Surface;

import java.util.Map;

import fm.c.PlayerListener;
import fm.c.VideoTextureView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaManager {

    /** The texture view the latest player view attached; its owner passes the surface to setDisplay. */
    public static VideoTextureView textureView;

    private static MediaManager instance;

    public final IjkMediaPlayer mediaPlayer;
    /** Last buffering percentage reported by the player. */
    public int bufferPercent;

    private Surface surface;

    private MediaManager() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                PlayerListener listener = VideoPlayerManager.getListener();
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                PlayerListener listener = VideoPlayerManager.getListener();
                if (listener != null) {
                    listener.onAutoCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                PlayerListener listener = VideoPlayerManager.getListener();
                if (listener != null) {
                    listener.onError(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercent = percent;
                PlayerListener listener = VideoPlayerManager.getListener();
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                PlayerListener listener = VideoPlayerManager.getListener();
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                PlayerListener listener = VideoPlayerManager.getListener();
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                PlayerListener listener = VideoPlayerManager.getListener();
                if (listener != null) {
                    listener.onVideoSizeChanged();
                }
            }
        });
    }

    public static synchronized MediaManager instance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * Resets the shared player and prepares url asynchronously (headers are sent for http sources
     * when a texture view gives a context); looping makes the clip repeat. A source that cannot be
     * set is reported to the listener as onError(MEDIA_ERROR_UNKNOWN, 0). onPrepared follows.
     */
    public void prepare(String url, Map<String, String> headers, boolean looping) {
        bufferPercent = 0;
        try {
            mediaPlayer.reset();
            VideoTextureView view = textureView;
            if (headers != null && !headers.isEmpty() && view != null) {
                mediaPlayer.setDataSource(view.getContext(), Uri.parse(url), headers);
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.setLooping(looping);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            PlayerListener listener = VideoPlayerManager.getListener();
            if (listener != null) {
                listener.onError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** The surface the video is drawn on; kept across prepare calls. null detaches the display. */
    public void setDisplay(Surface surface) {
        this.surface = surface;
        try {
            mediaPlayer.setSurface(surface);
        } catch (IllegalStateException e) {
            // applied again by the next prepare
        }
    }
}
