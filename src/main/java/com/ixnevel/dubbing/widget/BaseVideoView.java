/*
 * Couples a control overlay to the shared player. startVideo makes this view the listener, puts a
 * fresh texture view in the surface container and prepares url; once the surface exists it becomes
 * the player's display, and onPrepared starts playback. Player events then drive currentState
 * through setUiWitStateAndScreen, which alone decides whether the spinner or the start button
 * shows. The start button reads currentState to pause, resume or start over. The screen mode only
 * changes which controls are visible, and controls shown during playback hide again after a delay.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevel.player.R;

import fm.c.PlayerListener;
import fm.c.VideoTextureView;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;

/**
 * A video view with its controls on the shared player (MediaManager): the start button plays,
 * pauses and resumes; a tap on the video shows or hides the controls; the fullscreen and back
 * buttons switch the screen mode. Screen modes: 0 normal, 1 fullscreen, 2 in a list. States: 0
 * normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 completed, 7 error.
 */
public class BaseVideoView extends FrameLayout implements PlayerListener, View.OnClickListener,
        View.OnTouchListener, TextureView.SurfaceTextureListener {

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    /**
     * In milliseconds, as postDelayed takes it.
     */
    private static final long HIDE_CONTROLS_DELAY = 2500;

    /**
     * These are public, but change them through setUp, the clicks and setUiWitStateAndScreen so
     * the visible controls stay in step.
     */
    public int currentScreen = SCREEN_NORMAL;
    public int currentState = STATE_NORMAL;
    /**
     * Empty until setUp; startVideo prepares whatever address is stored here.
     */
    public String url = "";

    public ImageView startButton;
    public ImageView fullscreenButton;
    public ImageView backButton;
    public ImageView lockButton;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup surfaceContainer;
    public SeekBar progressView;
    public TextView titleView;
    public TextView currentTimeView;
    public TextView fullscreenInfoView;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingView;

    /**
     * Hides only the top and bottom bars; the start button and the spinner follow the state
     * instead.
     */
    private final Runnable hideControls = () -> {
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    };

    public BaseVideoView(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_dubbing_video, this);
        startButton = findViewById(R.id.video_start);
        fullscreenButton = findViewById(R.id.video_fullscreen);
        backButton = findViewById(R.id.video_back_button);
        lockButton = findViewById(R.id.video_lock);
        topContainer = findViewById(R.id.video_top);
        bottomContainer = findViewById(R.id.video_bottom);
        surfaceContainer = findViewById(R.id.video_surface_container);
        progressView = findViewById(R.id.video_progress);
        titleView = findViewById(R.id.video_title);
        currentTimeView = findViewById(R.id.video_current_time);
        fullscreenInfoView = findViewById(R.id.video_fullscreen_info);
        bottomProgressBar = findViewById(R.id.video_bottom_progress);
        loadingView = findViewById(R.id.video_loading);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        surfaceContainer.setOnClickListener(this);
        // The view starts in normal mode and normal state, so the fullscreen and start buttons
        // show and the back button, title and spinner do not.
        updateScreenViews(currentScreen);
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    /**
     * Call this before startVideo, which reads url. It resets the state to normal without touching
     * the player.
     */
    public void setUp(String url, int screen, String title) {
        this.url = url;
        titleView.setText(title);
        currentScreen = screen;
        updateScreenViews(screen);
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // Pause and resume act directly on the shared MediaPlayer, without a new prepare.
            if (currentState == STATE_PLAYING) {
                MediaManager.instance().mediaPlayer.pause();
                setUiWitStateAndScreen(STATE_PAUSE);
            } else if (currentState == STATE_PAUSE) {
                MediaManager.instance().mediaPlayer.start();
                setUiWitStateAndScreen(STATE_PLAYING);
            } else if (currentState != STATE_PREPARING && currentState != STATE_BUFFERING) {
                startVideo();
            }
        } else if (v == fullscreenButton) {
            // Only the flag and the visible buttons change; the view keeps its size and place.
            currentScreen = SCREEN_FULLSCREEN;
            updateScreenViews(currentScreen);
        } else if (v == backButton) {
            currentScreen = SCREEN_NORMAL;
            updateScreenViews(currentScreen);
        } else if (v == surfaceContainer) {
            // a tap on the video shows the controls (hidden again later while playing) or hides them
            removeCallbacks(hideControls);
            if (bottomContainer.getVisibility() == VISIBLE) {
                hideControls.run();
            } else {
                topContainer.setVisibility(VISIBLE);
                bottomContainer.setVisibility(VISIBLE);
                // Auto-hide applies only while playing, so controls shown while paused stay until
                // the next tap.
                if (currentState == STATE_PLAYING) {
                    scheduleHideControls();
                }
            }
        }
    }

    /** Takes over the shared player and its display, and prepares url; onPrepared starts it. */
    public void startVideo() {
        // Makes this view the receiver of the player callbacks below.
        VideoPlayerManager.setListener(this);
        // Any earlier texture view is removed, and the new one is shared through the static
        // MediaManager.textureView.
        surfaceContainer.removeAllViews();
        MediaManager.textureView = new VideoTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        surfaceContainer.addView(MediaManager.textureView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The spinner shows from here until onPrepared or onError changes the state.
        setUiWitStateAndScreen(STATE_PREPARING);
        MediaManager.instance().prepare(url, null, false);
    }

    /** Shows the views of the state: the loading view while preparing or buffering, else the start button. */
    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        // For state 3 (buffering), waiting is true: the spinner shows and the start button turns
        // INVISIBLE, which keeps its space in the layout.
        boolean waiting = state == STATE_PREPARING || state == STATE_BUFFERING;
        loadingView.setVisibility(waiting ? VISIBLE : GONE);
        startButton.setVisibility(waiting ? INVISIBLE : VISIBLE);
    }

    /** Shows the controls of the screen mode: back button and title only in fullscreen. */
    public void updateScreenViews(int currentScreen) {
        // Fullscreen shows the back button and the title and hides the fullscreen button; normal
        // mode shows the reverse.
        boolean fullscreen = currentScreen == SCREEN_FULLSCREEN;
        backButton.setVisibility(fullscreen ? VISIBLE : GONE);
        titleView.setVisibility(fullscreen ? VISIBLE : GONE);
        fullscreenButton.setVisibility(fullscreen ? GONE : VISIBLE);
    }

    /** Hides the top and bottom controls after a while (a newer call restarts the wait). */
    public void scheduleHideControls() {
        // Removing the pending hide first means each call gives a full 2500 ms before the bars
        // disappear.
        removeCallbacks(hideControls);
        postDelayed(hideControls, HIDE_CONTROLS_DELAY);
    }

    /** No gestures of its own: a tap goes on to the video's click listener (onClick). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the container's click listener still
        // gets the tap.
        return false;
    }

    @Override
    public void onPrepared() {
        // Playback starts as soon as the player is prepared.
        MediaManager.instance().mediaPlayer.start();
        setUiWitStateAndScreen(STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        // Both end states show the start button again, and a tap on it prepares url anew.
        setUiWitStateAndScreen(STATE_COMPLETE);
    }

    @Override
    public void onCompletion() {
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The buffered percentage is shown as the secondary progress of both bars.
        progressView.setSecondaryProgress(percent);
        bottomProgressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setUiWitStateAndScreen(STATE_ERROR);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Only the start and end of buffering change the state, to 3 and 2; other info codes are
        // ignored.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setUiWitStateAndScreen(STATE_BUFFERING);
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setUiWitStateAndScreen(STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void goBackThisListener() {
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The player draws into the new texture view only after it gets this Surface.
        MediaManager.instance().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the texture view release the SurfaceTexture itself when it is
        // destroyed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
