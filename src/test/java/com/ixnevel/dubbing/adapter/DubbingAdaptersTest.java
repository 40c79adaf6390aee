/*
 * Checks the dubbing list adapters by binding single rows and reading their layout params. Grid
 * items take half the screen with a 16:9 cover and the wider margin on the outer edge. Horizontal
 * items have a fixed width with margins only between neighbours, and the history adapter picks a
 * score colour and truncated text. All sizes are pixels on a 720 px wide screen.
 */
package com.ixnevel.dubbing.adapter;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapter.BaseRecyclerAdapter;
import com.galnerex.ui.adapter.holder.BaseViewHolder;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** On a 720 px wide screen at density 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DubbingAdaptersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T> View bind(BaseRecyclerAdapter<T> adapter, int position) {
        // A fresh parent each time, so every call inflates and binds an independent row.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // Position selects which list item is bound and so which margins apply.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** left margin, right margin, width of the row; width and height of the cover. */
    private static String sizes(View row) {
        ViewGroup.MarginLayoutParams base = (ViewGroup.MarginLayoutParams) row.findViewById(R.id.base_layout).getLayoutParams();
        ViewGroup.LayoutParams cover = row.findViewById(R.id.img_grid).getLayoutParams();
        // Widths of -1 are MATCH_PARENT.
        return base.leftMargin + " " + base.rightMargin + " " + base.width + " " + cover.width + "x" + cover.height;
    }

    private static List<DubbingVideoData> videos() {
        List<DubbingVideoData> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DubbingVideoData data = new DubbingVideoData();
            data.title = "Video " + i;
            // 61500 ms is 61.5 s, which shows as 01:01, so part-seconds are dropped.
            data.duration = "61500";
            list.add(data);
        }
        return list;
    }

    @Test
    public void gridsHalfTheScreenAtSixteenByNineWithOuterMargins() {
        DubbingVideoAdapter all = new DubbingVideoAdapter(app, videos());
        // 720 / 2 = 360 px per column, minus 30 + 5 px of margin, gives a 325 px cover; 325 × 9 /
        // 16 = 182.8, truncated to 182. The first column's wide margin is on the left.
        assertEquals("30 5 -1 325x182", sizes(bind(all, 0)));
        assertEquals("5 30 -1 325x182", sizes(bind(all, 1)));
        assertEquals("01:01", ((TextView) bind(all, 1).findViewById(R.id.duration)).getText().toString());
        DubbingVipVideoAdapter vip = new DubbingVipVideoAdapter(app, videos());
        // The VIP adapter puts the wide margin on the opposite side for the same positions.
        assertEquals("5 30 -1 325x182", sizes(bind(vip, 0)));
        assertEquals("30 5 -1 325x182", sizes(bind(vip, 1)));
    }

    @Test
    public void rowThirdsOfTheScreenWithInnerMarginsOnly() {
        List<VideoEntity> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VideoEntity video = new VideoEntity();
            video.duration = "3000";
            list.add(video);
        }
        HorizontalDubbingVideoAdapter row = new HorizontalDubbingVideoAdapter(app, list);
        // The first and last items drop their outer margin; 210 × 9 / 16 = 118.1, truncated to
        // 118.
        assertEquals("0 8 210 210x118", sizes(bind(row, 0)));
        assertEquals("8 8 210 210x118", sizes(bind(row, 1)));
        assertEquals("8 0 210 210x118", sizes(bind(row, 2)));
    }

    @Test
    public void scoreColoursGreenFrom85BlueFrom60ElseRedAndEmptyIsZero() {
        // Values just above and below each threshold, plus empty, null and non-numeric input.
        String[] averages = {"85", "84.9", "60", "59.9", "", null, "abc"};
        int[] colours = {R.drawable.circle_green_bg, R.drawable.circle_blue_bg, R.drawable.circle_blue_bg,
                R.drawable.circle_red_bg, R.drawable.circle_red_bg, R.drawable.circle_red_bg, R.drawable.circle_red_bg};
        // Decimals are cut, not rounded, and missing or unparseable averages show 0 with the red
        // background.
        String[] shown = {"85", "84", "60", "59", "0", "0", "0"};
        List<VideoDubrecordEntity> records = new ArrayList<>();
        for (String average : averages) {
            VideoDubrecordEntity record = new VideoDubrecordEntity();
            record.average = average;
            records.add(record);
        }
        DubbingHistoryAdapter adapter = new DubbingHistoryAdapter(app, records);
        for (int i = 0; i < averages.length; i++) {
            TextView score = bind(adapter, i).findViewById(R.id.score);
            assertEquals(shown[i], score.getText().toString());
            // The background is compared by the drawable resource it was created from.
            assertEquals(colours[i], shadowOf(score.getBackground()).getCreatedFromResId());
        }
    }
}
