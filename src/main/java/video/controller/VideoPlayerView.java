/*
 * Video player widget built on a FrameLayout: a black container holds the texture view that the
 * shared media manager renders into, and top and bottom control bars are registered as child views
 * that receive show and hide events. prepareVideo attaches a fresh texture view and, on the
 * entity's first use, takes audio focus, keeps the screen on and starts preparing the URL. The
 * surface callback then hands the new surface to the player, which starts as soon as it is
 * prepared. Fullscreen adds a second instance sharing the same entity to the activity content, so
 * that instance only re-attaches a texture and takes over the display.
 */
package video.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.support.v7.widget.ContentFrameLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import fm.b.ActivityUtils;
import fm.c.PlaybackController;
import fm.c.PlayerListener;
import fm.c.VideoTextureView;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import video.a.BottomControlBar;
import video.a.TopControlBar;
import video.b.PlayerVideoEntity;
import video.c.VideoChildView;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerView extends FrameLayout
        implements TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener, PlayerListener
{
    public static final String TAG = "VideoPlayerView";

    /**
     * Id given to the texture container so onClick can tell clicks on it apart from other views.
     */
    public static final int TEXTURE_VIEW_ID = 25148147;

    public ViewGroup                        mTextureViewContainer;
    public Surface mSurface;
    /**
     * Extra request headers passed with the URL when the player is prepared; empty by default.
     */
    public Map<String, String>              mapHeadData = new HashMap();
    /**
     * Child views keyed by their class's simple name, so a second child of the same class replaces
     * the first.
     */
    protected Map<String, VideoChildView>   mViewMap = new HashMap();
    /**
     * Playback state for this view; it is shared by reference with a fullscreen instance, so flags
     * flipped by one are seen by the other.
     */
    protected PlayerVideoEntity             mVideoEntity = new PlayerVideoEntity();

    /**
     * Static, so every instance shares one focus listener: a permanent loss stops playback, a
     * transient loss pauses only if playing, and ducking or regaining focus changes nothing, so
     * playback is not resumed.
     */
    static public AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener()
            {
                @Override
                public void onAudioFocusChange(int focusChange)
                {
                    switch (focusChange)
                    {
                        case AudioManager.AUDIOFOCUS_LOSS:
                        {
                            PlaybackController.stopPlayback();
                            // this.hashCode() here is the anonymous listener's, not a view's, so
                            // it is the same value in every log line.
                            Log.d(TAG, "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                            break;
                        }
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        {
                            if (MediaManager.instance().mediaPlayer.isPlaying())
                            {
                                MediaManager.instance().mediaPlayer.pause();
                            }
                            Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                            break;
                        }
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        {
                            break;
                        }
                        case AudioManager.AUDIOFOCUS_GAIN:
                        {
                            break;
                        }
                    }
                }
            };

    /**
     * Unlike the other constructors, this one skips init, so no container or control bars are
     * built.
     */
    public VideoPlayerView(Context context)
    {
        super(context);
        mVideoEntity.url = "http://videos.example/data/upload/videos/2016/11/24/e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        mVideoEntity.looping = false;
    }

    public VideoPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mVideoEntity.url = "http://videos.example/data/upload/videos/2016/11/24/e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        mVideoEntity.looping = false;
        init(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mVideoEntity.url = "http://videos.example/data/upload/videos/2016/11/24/e48e63c0f4254f9fa2a3f2e16eaf1786_480.mp4";
        mVideoEntity.looping = false;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        mTextureViewContainer = new RelativeLayout(context);
        mTextureViewContainer.setId(TEXTURE_VIEW_ID);
        mTextureViewContainer.setBackgroundColor(Color.BLACK);
        mTextureViewContainer.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);
        addView(mTextureViewContainer);

        {
            // createTopBar can be overridden, and a null result leaves out the top bar.
            VideoChildView topView = createTopBar();
            if (topView != null)
            {
                topView.setup(context, mVideoEntity, this);
                mViewMap.put(topView.getClass().getSimpleName(), topView);
            }
        }
        {
            VideoChildView bottomControlBar = new BottomControlBar();
            if (bottomControlBar != null)
            {
                bottomControlBar.setup(context, mVideoEntity, this);
                mViewMap.put(bottomControlBar.getClass().getSimpleName(), bottomControlBar);
            }
        }
    }

    protected void eventChildViewUpdate(String event)
    {
        // Sends the event to every registered child view; HashMap iteration gives no fixed order
        // between them.
        for (String key : mViewMap.keySet())
        {
            VideoChildView view = mViewMap.get(key);
            view.onEvent(event);
        }
    }

    protected VideoChildView createTopBar()
    {
        return new TopControlBar();
    }
    public void eventOtherChildViewUpdate(String event){eventChildViewUpdate(event);}
    public void autoFullscreenLeft(){}
    public void autoFullscreenRight(){}
    public void autoQuitFullscreen(){}

    public void addTextureView()
    {
        Log.d(TAG, "addTextureView [" + this.hashCode() + "] ");
        // Clearing the container first keeps at most one texture view in it, since each call
        // builds a new one.
        if (mTextureViewContainer.getChildCount() > 0)
        {
            mTextureViewContainer.removeAllViews();
        }

        // The texture view lives in a static slot on MediaManager, so adding one here moves
        // playback away from whichever view held it before; making this the listener routes the
        // surface callbacks to this view.
        MediaManager.textureView = null;
        MediaManager.textureView = new VideoTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewContainer.addView(MediaManager.textureView, layoutParams);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        Log.i(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // The player gets its display only once the texture is available, so this callback wires
        // playback to whichever view added the latest texture. The previous surface is released
        // only now: the player kept it as its display until this one replaced it.
        Surface previous = mSurface;
        mSurface = new Surface(surfaceTexture);
        MediaManager.instance().setDisplay(mSurface);
        if (previous != null)
        {
            previous.release();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
    {
        // Returning true tells the TextureView that nothing more will be drawn into this texture
        // after the callback.
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
    {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
    {
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case TEXTURE_VIEW_ID:
            {
                // Example: with controlsShown false, a tap sets it true and sends EVENT_SHOW; the
                // next tap sets it false and sends EVENT_HIDE.
                mVideoEntity.controlsShown = !mVideoEntity.controlsShown;
                String event = mVideoEntity.controlsShown ? VideoChildView.EVENT_SHOW : VideoChildView.EVENT_HIDE;
                eventChildViewUpdate(event);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouch ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouch ACTION_UP");
                break;
        }
        // Returning false leaves the touch unconsumed, so the container's click listener still
        // fires and toggles the controls.
        return false;
    }

    public void prepareVideo()
    {
        // needsPrepare gates the one-time setup: once it is cleared, later calls on this view or
        // on a view sharing the entity only attach a new texture view, and the player already
        // prepared draws into it when its surface becomes available.
        if (mVideoEntity.needsPrepare)
        {
            Log.d(TAG, "prepareVideo [" + this.hashCode() + "] ");
            addTextureView();

            AudioManager audioManager = (AudioManager) getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            // Transient focus is requested through the shared static listener, so a loss of focus
            // is handled the same way whichever view asked for it.
            audioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            ActivityUtils.getActivity(getContext()).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            // This view is set as the listener before prepare is called, so a listener is already
            // in place when preparation begins.
            VideoPlayerManager.setListener(this);
            MediaManager.instance().prepare(mVideoEntity.url, mapHeadData, mVideoEntity.looping);
            // The buffer percentage is reset to 0 for the new URL after the prepare call.
            MediaManager.instance().bufferPercent = 0;

            mVideoEntity.needsPrepare = false;
        }
        else
        {
            addTextureView();
        }
    }

    public void setVideoEntity(PlayerVideoEntity videoEntity)
    {
        // Replaces the entity reference itself, not its fields, so the caller and this view then
        // share one object.
        this.mVideoEntity = videoEntity;
    }

    @Override
    public void onPrepared()
    {
        // Playback starts as soon as preparation finishes; there is no separate play step.
        MediaManager.instance().mediaPlayer.start();
    }

    @Override
    public void onAutoCompletion()
    {

    }

    @Override
    public void onCompletion()
    {

    }

    @Override
    public void onBufferingUpdate(int percent)
    {
    }

    @Override
    public void onSeekComplete()
    {
    }

    @Override
    public void onError(int what, int extra)
    {
    }

    @Override
    public void onInfo(int what, int extra)
    {
    }

    @Override
    public void onVideoSizeChanged()
    {
    }

    public void startFullscreenView()
    {
        // On the fullscreen instance the shared flag is already true, so this branch restores
        // portrait and removes that instance from the content view.
        if (mVideoEntity.fullscreen)
        {
            ActivityUtils.getAppCompatActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ContentFrameLayout contentView = ActivityUtils.getAppCompatActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);
            contentView.removeView(this);
        }
        else
        {
            ActivityUtils.getAppCompatActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            ContentFrameLayout contentView = ActivityUtils.getAppCompatActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);

            // The new instance gets the same entity, whose needsPrepare is already false if this
            // view prepared it, so prepareVideo only adds a texture view and the player's display
            // moves to it.
            VideoPlayerView fullscreenView = new VideoPlayerView(getContext(), null);
            fullscreenView.setVideoEntity(mVideoEntity);
            fullscreenView.prepareVideo();
            contentView.addView(fullscreenView);

            // The inline view is kept as the fullscreen listener and the new view as the standard
            // one; goToOtherListener later reverses this.
            VideoPlayerListenerManager.setFullscreenListener(this);
            VideoPlayerListenerManager.setStandardListener(fullscreenView);
        }
        // Flipping the shared flag after either branch keeps both instances agreeing on whether
        // fullscreen is active.
        mVideoEntity.fullscreen = !mVideoEntity.fullscreen;
    }

    @Override
    public void goBackThisListener()
    {
        // Re-adding a texture view makes this view's new surface the player's display again once
        // it becomes available.
        addTextureView();
    }

    @Override
    public boolean goToOtherListener()
    {
        // Moves the stored inline view back to the standard slot and clears the fullscreen slot,
        // then has that view re-add a texture view so the player's display returns to it.
        VideoPlayerListenerManager.setStandardListener(VideoPlayerListenerManager.getFullscreenListener());
        VideoPlayerListenerManager.setFullscreenListener(null);
        VideoPlayerListenerManager.getStandardListener().goBackThisListener();
        return false;
    }
}
