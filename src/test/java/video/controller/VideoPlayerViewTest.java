/*
 * Drives VideoPlayerView inside a Robolectric activity. The tests check that tapping the video
 * container toggles both control bars, that repeated prepareVideo calls reuse the one player in
 * MediaManager, and that fullscreen moves the texture view to a copy of the player and back.
 * ShadowMediaPlayer gets a media entry for the test URL so the shadow player can prepare it
 * without a network. After each prepareVideo the main looper is idled, so anything posted to the
 * main thread runs before the checks. MediaManager and VideoPlayerListenerManager are static, so
 * they are read back rather than injected.
 */
package video.controller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import fm.manager.MediaManager;
import video.b.PlayerVideoEntity;
import video.c.VideoChildView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    /**
     * The URL is never fetched; the shadow player answers from the media info that setUp registers
     * for it.
     */
    private static final String URL = "http://localhost/videos/lesson.mp4";

    /** A screen showing one player. */
    public static class PlayerActivity extends AppCompatActivity {
        VideoPlayerView player;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            player = new VideoPlayerView(this, null);
            setContentView(player);
        }
    }

    private PlayerActivity activity;
    private VideoPlayerView player;
    private PlayerVideoEntity entity;

    @Before
    public void setUp() {
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay; without this entry
        // the shadow player has no info for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // setup() runs create, start and resume, so onCreate has already built the player and put
        // it on screen.
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        player = activity.player;
        entity = new PlayerVideoEntity();
        entity.url = URL;
        // This one entity instance is checked later as the one the fullscreen copy shares.
        player.setVideoEntity(entity);
    }

    private void assertControls(int visibility) {
        // The map must hold exactly the two bars; an extra child view would break these visibility
        // counts.
        assertEquals(2, player.mViewMap.size());
        for (VideoChildView child : player.mViewMap.values()) {
            assertEquals(visibility, child.getView().getVisibility());
        }
    }

    @Test
    public void tapOnTheVideoTogglesBothBars() {
        // Both bars start hidden before any tap.
        assertControls(View.GONE);

        player.mTextureViewContainer.performClick();
        assertControls(View.VISIBLE);

        player.mTextureViewContainer.performClick();
        assertControls(View.GONE);
    }

    @Test
    public void onlyTheFirstPrepareVideoPreparesLaterOnesReattach() {
        // The first call prepares and starts playback and clears needsPrepare on the entity.
        player.prepareVideo();
        shadowOf(Looper.getMainLooper()).idle();
        View first = MediaManager.textureView;
        assertTrue(MediaManager.instance().mediaPlayer.isPlaying());
        assertFalse(entity.needsPrepare);
        // The texture view made for this player must hang in this player's container.
        assertSame(player.mTextureViewContainer, first.getParent());

        // Pausing first lets the next assertion tell whether a second prepareVideo would start
        // playback again.
        MediaManager.instance().mediaPlayer.pause();
        player.prepareVideo();
        shadowOf(Looper.getMainLooper()).idle();

        // Playback stays paused, so the second call only reattaches and does not prepare again.
        assertFalse(MediaManager.instance().mediaPlayer.isPlaying());
        // Even so, a new texture view replaces the first one.
        assertNotSame(first, MediaManager.textureView);
        // The container holds exactly one child, so the old texture view was removed before the
        // new one was added.
        assertEquals(1, player.mTextureViewContainer.getChildCount());
        assertSame(player.mTextureViewContainer, MediaManager.textureView.getParent());
    }

    @Test
    public void fullscreenCopySharesTheEntityAndBackRestoresTheListener() {
        player.prepareVideo();
        shadowOf(Looper.getMainLooper()).idle();

        // Entering fullscreen builds a second player; it takes the standard listener slot while
        // the original moves to the fullscreen slot.
        player.startFullscreenView();
        VideoPlayerView copy = (VideoPlayerView) VideoPlayerListenerManager.getStandardListener();

        assertNotSame(player, copy);
        assertSame(entity, copy.mVideoEntity);
        assertTrue(entity.fullscreen);
        assertSame(player, VideoPlayerListenerManager.getFullscreenListener());
        // The copy is laid over the activity's content frame, and the texture view moves into the
        // copy's container.
        assertSame(activity.findViewById(android.R.id.content), copy.getParent());
        assertSame(copy.mTextureViewContainer, MediaManager.textureView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Calling startFullscreenView on the copy, which is already fullscreen, leaves fullscreen;
        // goToOtherListener then hands control back.
        copy.startFullscreenView();
        copy.goToOtherListener();

        assertFalse(entity.fullscreen);
        // The copy is detached, the slots are swapped back with the fullscreen one emptied, and
        // the texture view and portrait orientation return to the original player.
        assertNull(copy.getParent());
        assertSame(player, VideoPlayerListenerManager.getStandardListener());
        assertNull(VideoPlayerListenerManager.getFullscreenListener());
        assertSame(player.mTextureViewContainer, MediaManager.textureView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
