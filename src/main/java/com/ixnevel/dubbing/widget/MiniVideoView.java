/*
 * Shows one video from the shared static MediaManager player in a compact layout with a back
 * button, a cover image and a progress bar. play registers this view as the VideoPlayerManager
 * listener, puts a fresh VideoTextureView into MediaManager.textureView, requests transient audio
 * focus and prepares the URL. When the texture becomes available, onSurfaceTextureAvailable gives
 * the player a Surface to draw on. onPrepared pauses the player at once, so the caller must call
 * resume or seekTo to get past the cover. seekTo shows the progress bar, and onSeekComplete hides
 * both the cover and the progress bar and then notifies the listener.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.player.R;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.c.PlayerListener;
import fm.player.VideoPlayer;
import fm.c.VideoTextureView;

import java.util.HashMap;
import java.util.Map;

public class MiniVideoView extends FrameLayout implements
        TextureView.SurfaceTextureListener,
        PlayerListener {

    // data & variable:
    public ViewGroup surfaceContainer;
    public ImageView backButton;
    public SimpleDraweeView coverView;
    public ProgressBar progressBar;
    /**
     * These headers are passed to MediaManager.prepare on every play call and are empty by
     * default.
     */
    public Map<String, String> headers = new HashMap<>();

    /**
     * Passed as the cache flag to MediaManager.prepare on every play call.
     */
    public boolean useCache = false;
    /**
     * Holds the Surface currently handed to the player. It is released only when the next
     * available texture replaces it.
     */
    public Surface surface;

    /**
     * The three listeners are optional, and each is checked for null before it is called.
     */
    protected OnVideoBackListener videoBackListener;
    protected OnPreparedListener preparedListener;
    protected OnSeekCompleteListener seekCompleteListener;


    // life:
    public MiniVideoView(Context context) {
        super(context);
        initView(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    // inner:
    private void initView(Context context) {
        // The layout is inflated into this view itself. surface_container is cast to
        // RelativeLayout, and addTextureView adds children with RelativeLayout.LayoutParams, so
        // that id must be a RelativeLayout.
        inflate(context, R.layout.view_mini_video, this);
        surfaceContainer = (RelativeLayout) findViewById(R.id.surface_container);
        backButton = findViewById(R.id.video_back);
        coverView = findViewById(R.id.cover);
        // A back click is forwarded only when a back listener has been set.
        backButton.setOnClickListener(v -> {
            if (videoBackListener != null) {
                videoBackListener.onVideoBack();
            }
        });
        progressBar = findViewById(R.id.progress);
    }


    // control:

    public void addTextureView() {
        Log.d("MiniVideoView", "addTextureView [" + this.hashCode() + "] ");
        // Clearing the container first keeps at most one texture view inside it.
        if (surfaceContainer.getChildCount() > 0) {
            surfaceContainer.removeAllViews();
        }
        MediaManager.textureView = null;
        // MediaManager.textureView is static, so this replaces the texture view for the whole
        // player. The view that called this most recently owns it.
        MediaManager.textureView = new VideoTextureView(getContext());
        // With this view as the listener, the display surface is set once the new texture view is
        // attached and its texture becomes available.
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceContainer.addView(MediaManager.textureView, layoutParams);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        MediaManager.instance().mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void seekTo(long time) {
        // The progress bar stays visible until onSeekComplete hides it.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        MediaManager.instance().mediaPlayer.seekTo(time);
    }

    public void play(String url, String cover) {
        // Registering before prepare lets onPrepared and onSeekComplete reach this view.
        VideoPlayerManager.setListener(this);
        addTextureView();

        //请求焦点
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(VideoPlayer.audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        //设置视频地址
        MediaManager.instance().prepare(url, headers, useCache);
        // The cover stays visible until the first seek completes.
        ImageLoaderUtils.loadImage(coverView, cover);
    }

    public void pause() {
        // Any exception thrown by the player is caught and ignored.
        try {
            MediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    public void resume() {
        try {
            MediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    @Override
    public void goBackThisListener() {
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void onPrepared() {
        Log.w("MiniVideoView", "onPrepared 视频准备完成");
        // Preparation ends in a paused player, so nothing plays until the caller resumes or seeks.
        MediaManager.instance().mediaPlayer.pause();
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    /**
     * Completion, buffering, error, info and size-change events are received and ignored.
     */
    @Override
    public void onAutoCompletion() {

    }


    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {
    }


    @Override
    public void onSeekComplete() {
        // The cover is hidden on seek completion rather than on preparation, so a frame is showing
        // by the time it disappears.
        coverView.setVisibility(GONE);
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
        Log.w("MiniVideoView", "onSeekComplete 定位完成");
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i("MiniVideoView", "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // Wraps the new texture and hands it to the shared player as its display. The previous
        // surface is released only now: the player kept it as its display until this one replaced it.
        Surface previous = this.surface;
        this.surface = new Surface(surface);
        MediaManager.instance().setDisplay(this.surface);
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The texture is released, and returning true tells the TextureView not to render into it
        // again. this.surface is left for the next onSurfaceTextureAvailable to release.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Each setter replaces the previous listener, and passing null stops those callbacks.
     */
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public void setOnVideoBackListener(OnVideoBackListener videoBackListener) {
        this.videoBackListener = videoBackListener;
    }


    //----------------------------------------------------------------------------------------------

    public interface OnVideoBackListener {
        /**
         * Called when the back button is clicked.
         */
        void onVideoBack();
    }

    public interface OnPreparedListener {
        /**
         * Called after the player has prepared and been paused.
         */
        void onPrepared();
    }

    public interface OnSeekCompleteListener {
        /**
         * Called after the seek finishes and the cover and progress bar are hidden.
         */
        void onSeekComplete();
    }

}
