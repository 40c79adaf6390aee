/*
 * Builds the player's top control bar. createView makes a horizontal strip with a half-transparent
 * black background, adds it to the player at full width and 40 dp high, pinned to the top, and
 * returns it. VideoChildView.setup keeps the returned strip and sets its visibility.
 */
package video.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.ui.utils.DensityUtil;

import video.c.VideoChildView;
import video.controller.VideoPlayerView;

/**
 * The bar along the top of the video.
 */
public class TopControlBar extends VideoChildView {

    @Override
    protected View createView(Context context, VideoPlayerView playerView) {
        LinearLayout bar = new LinearLayout(context);
        // Alpha 128 out of 255 lets about half of the video show through the black.
        bar.setBackgroundColor(Color.argb(128, 0, 0, 0));
        playerView.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context, 40.0f), Gravity.TOP));
        return bar;
    }
}
