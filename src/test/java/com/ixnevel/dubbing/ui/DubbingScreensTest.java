/*
 * Drives the dubbing screens end to end under Robolectric, against a local test backend with a
 * signed-in account. It covers the paged video grid in DubbingActivity, the download, record,
 * score and playback flow of DubbingInfoActivity, the history list and the two lists on
 * DubbingFragment. Tests fill the backend through DubbingRoutes, build the real activities from
 * the intents the screens fire, and read rows through the row and text helpers. Network failures
 * come from stopping the backend or from the address of a Backend started and stopped at once, and
 * are seen through ShadowToast. The recorder source one test installs is cleared in tearDown so it
 * cannot reach other tests.
 */
package com.ixnevel.dubbing.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.backend.Backend;
import com.galnerex.backend.DubbingRoutes;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.testing.TestApp;
import com.ixnevel.pay.ui.VipInfoActivity;
import com.ixnevel.res.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fm.manager.MediaManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DubbingScreensTest {

    /**
     * Used to read the activities the screens start, through shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private DubbingRoutes dubbing;
    private Backend.Account pupil;
    /**
     * A plain FragmentActivity that launches screens through their startActivity helpers and hosts
     * DubbingFragment.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        dubbing = backend.dubbing;
        // The account is created on the backend and then signed in, so the screens' requests act
        // as this account; addRecord later ties history entries to it.
        pupil = backend.addAccount("13800000001", "secret1", "小明");
        TestApp.signIn(pupil);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Idles the main looper 50 ms so pending layout and binding run before the holder is looked
     * up. A position that is not laid out has no holder, so tests scroll to it first.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Idling first lets posted click handling run. getNextStartedActivity then removes the oldest
     * unread intent, so each call consumes exactly one start.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void videoGridPagesAndOpensVideosByVipStatus() throws Exception {
        List<DubbingRoutes.Video> videos = new ArrayList<>();
        // Twelve videos, 65 s plus 1 s per index, with even indexes passed true (free) and odd
        // ones VIP-only. The first page holds 10, so two arrive only by load-more.
        for (int i = 0; i < 12; i++) {
            videos.add(dubbing.addVideo("Video " + i, 65_000 + i * 1000, i % 2 == 0, "1", "line " + i));
        }
        // Video 0 gets a record, and its row is expected to show ic_dubbing_point, while video 1,
        // with none, has it GONE.
        dubbing.addRecord(pupil, videos.get(0), "90", "2024-05-01 10:00");
        DubbingActivity screen = Robolectric.buildActivity(DubbingActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        TestApp.await(() -> grid.getAdapter().getItemCount() == 10);

        View first = row(grid, 0);
        assertEquals("Video 0", text(first, R.id.title));
        // The duration is formatted as minutes and seconds: 65_000 ms is 65 s, shown as 01:05.
        assertEquals("01:05", text(first, R.id.duration));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ic_dubbing_point).getVisibility());
        assertEquals(View.GONE, row(grid, 1).findViewById(R.id.ic_dubbing_point).getVisibility());

        // a failed load-more, seen again, asks for the same page
        Backend gone = new Backend().start();
        // Starting and stopping a second Backend yields an address with nothing listening.
        // Pointing the base url there makes the load-more triggered at row 9 fail with exactly one
        // toast.
        gone.stop();
        AppConfig.getInstance().setBaseUrl(gone.url());
        grid.scrollToPosition(9);
        row(grid, 9);
        TestApp.await(() -> ShadowToast.shownToastCount() == 1);
        AppConfig.getInstance().setBaseUrl(backend.url());
        // After the url is restored, rebinding row 9 triggers load-more again, and the count
        // reaching 12 means the two missing videos arrived.
        grid.getAdapter().notifyItemChanged(9);
        row(grid, 9);
        TestApp.await(() -> grid.getAdapter().getItemCount() == 12);
        grid.scrollToPosition(0);

        // Video 0 is free, so clicking it opens DubbingInfoActivity with its videoKey extra.
        row(grid, 0).performClick();
        Intent free = nextStarted();
        assertEquals(DubbingInfoActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(videos.get(0).videoKey, free.getStringExtra("videoKey"));

        // VIP-only with VIP status 0: the VIP page, by its route
        row(grid, 1).performClick();
        assertEquals(VipInfoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Once VIP status is 1, the same VIP-only row opens the info screen instead of the VIP
        // page.
        ClassInfoManager.getInstance().setVipStatus(1);
        row(grid, 1).performClick();
        assertEquals(videos.get(1).videoKey, nextStarted().getStringExtra("videoKey"));
    }

    @Test
    public void failedListRequestToastsAndStopsRefresh() {
        // With the backend down from the start, the first list request fails. It shows one toast
        // starting with the network-error prefix, and row 0 becomes the state row reading 加载失败.
        backend.stop();
        DubbingActivity screen = Robolectric.buildActivity(DubbingActivity.class).setup().get();
        TestApp.await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误："));
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals("加载失败", text(row(grid, 0), R.id.state_title));

        // a pull-down refresh that fails stops refreshing
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_refresh_layout);
        // Refreshing is switched on by hand, as a pull-down would do. The reload from onRefresh(2)
        // must fail with a second toast and turn refreshing off.
        refresh.setRefreshing(true);
        screen.onRefresh(2);
        TestApp.await(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void infoScreenDownloadsScoresAndPlaysBack() throws Exception {
        DubbingRoutes.Video video = dubbing.addVideo("Hello", 5000, true, "1", "Hello world");
        // Downloads land in files/dubbing/<videoKey>. The shadow player is given media for those
        // local paths: the 5000 ms video and a 1000 ms recording.
        File dir = new File(app.getFilesDir(), "dubbing/" + video.videoKey);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, "video.mp4").getPath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, "record.wav").getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every read reports the full size. It fills the high byte of each 16-bit little-endian
        // sample with +0x20 or -0x20, alternating by sample position, so the recorded signal flips
        // sign from sample to sample.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i + 1] = (byte) ((i / 2) % 2 == 0 ? 0x20 : -0x20);
                }
                return size;
            }
        });
        // startActivity records the intent on host, and nextStarted hands it to Robolectric so the
        // screen is built with the same extras.
        DubbingInfoActivity.startActivity(host, video.videoKey);
        DubbingInfoActivity screen = Robolectric.buildActivity(DubbingInfoActivity.class, nextStarted()).setup().get();
        TextView status = screen.findViewById(R.id.dubbing_status);
        // The status text 下载完成 marks the downloads as done; the files are then compared byte for
        // byte with what the backend served.
        TestApp.await(() -> status.getText().toString().equals("下载完成"));

        assertArrayEquals(video.video, Files.readAllBytes(new File(dir, "video.mp4").toPath()));
        assertArrayEquals(video.audio, Files.readAllBytes(new File(dir, "audio.mp3").toPath()));
        assertEquals("Hello world", text(screen.getWindow().getDecorView(), R.id.dubbing_content));
        // After the download, the video is expected to start on its own through MediaManager's
        // shared player.
        TestApp.await(() -> MediaManager.instance().mediaPlayer.isPlaying());

        View record = screen.findViewById(R.id.dubbing_record);
        // Record becomes enabled only later, so the test waits. The two clicks then start and stop
        // a recording about 800 ms long in real time.
        TestApp.await(record::isEnabled);
        record.performClick();
        Thread.sleep(800);
        record.performClick();
        TextView score = screen.findViewById(R.id.dubbing_score);
        TestApp.await(() -> score.length() > 0);
        // The score is shown as a whole number, and the recorder signal above is expected to score
        // over 50.
        assertTrue(Integer.parseInt(score.getText().toString()) > 50);

        TextView play = screen.findViewById(R.id.dubbing_play);
        play.performClick();
        // The playback label uses the 1000 ms registered for record.wav, shown as 00:01.
        TestApp.await(() -> play.getText().toString().equals("回放 00:01"));

        // the screen asks for the microphone; the video's back arrow closes it
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.findViewById(R.id.video_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadErrorNamesTheResource() throws Exception {
        DubbingRoutes.Video video = dubbing.addVideo("Hello", 5000, true, "1", "Hello world");
        Backend gone = new Backend().start();
        // The audio URL is pointed at a dead address after the video was added. The second
        // resource then fails, and the toast names resource 2.
        video.audioUrl = gone.url() + "audio.mp3";
        gone.stop();
        DubbingInfoActivity.startActivity(host, video.videoKey);
        Robolectric.buildActivity(DubbingInfoActivity.class, nextStarted()).setup();
        TestApp.await(() -> "资源2下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void historyListsRecordsWithScoreColours() {
        // Scores are stored as text. 92.5 is expected to show as 92 and 61 on the circle_blue_bg
        // background, with the later submission listed first.
        dubbing.addRecord(pupil, dubbing.addVideo("Cats", 3000, true, "1", "Cats"), "92.5", "2024-05-01 10:00");
        dubbing.addRecord(pupil, dubbing.addVideo("Dogs", 3000, true, "1", "Dogs"), "61", "2024-05-02 10:00");
        DubbingHistoryActivity.startActivity(host);
        DubbingHistoryActivity screen = Robolectric.buildActivity(DubbingHistoryActivity.class, nextStarted()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestApp.await(() -> list.getAdapter().getItemCount() == 2);

        View newest = row(list, 0);
        assertEquals("Dogs", text(newest, R.id.title));
        // The create time is shown behind the 提交时间： label.
        assertEquals("提交时间：2024-05-02 10:00", text(newest, R.id.create_time));
        assertEquals("61", text(newest, R.id.score));
        assertEquals(R.drawable.circle_blue_bg,
                shadowOf(newest.findViewById(R.id.score).getBackground()).getCreatedFromResId());
        assertEquals("92", text(row(list, 1), R.id.score));
    }

    @Test
    public void freeRowRetryReloadsTheRow() throws Exception {
        // With the backend down before the fragment is added, the free list holds a single state
        // row instead of videos.
        backend.stop();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DubbingFragment()).commitNow();
        RecyclerView freeList = host.findViewById(R.id.dubbing_free_list);
        TestApp.await(() -> freeList.getAdapter().getItemCount() == 1);
        assertEquals("加载失败", text(row(freeList, 0), R.id.state_title));

        // The account is recreated on the new backend and signed in, and one video is added,
        // before the row's retry button is pressed.
        backend = TestApp.startBackend();
        TestApp.signIn(backend.addAccount("13800000001", "secret1", "小明"));
        backend.dubbing.addVideo("Free", 3000, true, "1", "Free");
        row(freeList, 0).findViewById(R.id.state_button).performClick();
        // The title view exists only once the state row is replaced by a video row, so its
        // appearance ends the wait.
        TestApp.await(() -> row(freeList, 0).findViewById(R.id.title) != null);
        assertEquals("Free", text(row(freeList, 0), R.id.title));
    }

    @Test
    public void tabListsVideosAndOpensBothScreens() {
        DubbingRoutes.Video free = dubbing.addVideo("Free", 3000, true, "1", "Free");
        dubbing.addVideo("Members", 3000, false, "1", "Members");
        // The backend's dubbing_notice entry is expected in the notice view, which becomes VISIBLE
        // once loaded.
        dubbing.systemInfo.put("dubbing_notice", "本周新片");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DubbingFragment()).commitNow();
        RecyclerView freeList = host.findViewById(R.id.dubbing_free_list);
        RecyclerView vipGrid = host.findViewById(R.id.recycler_view);
        TextView notice = host.findViewById(R.id.dubbing_notice);
        // Waits for all three loads: the free video in the free list, the members-only video in
        // the VIP grid, and the notice.
        TestApp.await(() -> freeList.getAdapter().getItemCount() == 1 && vipGrid.getAdapter().getItemCount() == 1
                && notice.getVisibility() == View.VISIBLE);

        assertEquals("本周新片", notice.getText().toString());
        View members = row(vipGrid, 0);
        assertEquals("Members", text(members, R.id.title));
        // The members-only row shows the vip_lock_point marker.
        assertEquals(View.VISIBLE, members.findViewById(R.id.vip_lock_point).getVisibility());

        // dubbing_all opens the full DubbingActivity grid, and the free row opens the info screen
        // with its videoKey.
        host.findViewById(R.id.dubbing_all).performClick();
        assertEquals(DubbingActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(freeList, 0).performClick();
        assertEquals(free.videoKey, nextStarted().getStringExtra("videoKey"));
    }
}
