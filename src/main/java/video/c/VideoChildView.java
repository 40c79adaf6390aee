/*
 * Base class for views layered over the player. setup asks the subclass's createView for a view,
 * keeps it, and sets its starting visibility from the entity's controlsShown. After that, onEvent
 * switches the view between VISIBLE and GONE when one of the two event strings arrives.
 */
package video.c;

import android.content.Context;
import android.view.View;

import video.b.PlayerVideoEntity;
import video.controller.VideoPlayerView;

/**
 * A part of the player drawn over the video (e.g. a control bar). setup adds its view to the
 * player; the controls show on "video.event.all.show" and hide on "video.event.all.hide".
 */
public abstract class VideoChildView {

    public static final String EVENT_SHOW = "video.event.all.show";
    public static final String EVENT_HIDE = "video.event.all.hide";

    /**
     * Stays null until setup runs, so onEvent and getView must only be called after setup.
     */
    protected View view;

    public void setup(Context context, PlayerVideoEntity entity, VideoPlayerView playerView) {
        view = createView(context, playerView);
        view.setVisibility(entity.controlsShown ? View.VISIBLE : View.GONE);
    }

    /** Builds this part's view and adds it to the player. */
    protected abstract View createView(Context context, VideoPlayerView playerView);

    /**
     * Any string other than the two event names leaves the view unchanged. A null event is also
     * ignored, because equals is called on the constant.
     */
    public void onEvent(String event) {
        if (EVENT_SHOW.equals(event)) {
            view.setVisibility(View.VISIBLE);
        } else if (EVENT_HIDE.equals(event)) {
            // GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return view;
    }
}
