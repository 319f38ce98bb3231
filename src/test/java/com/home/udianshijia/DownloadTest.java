/*
 * Robolectric tests that drive the app's download flow end to end against the test API server.
 * They cover picking episodes on the play screen, the downloading list with pause and resume,
 * deleting finished channels, the download credit gate and the local playback position. Each test
 * acts by clicking views and idling the main looper, then checks both the screens and the two
 * tables read through M3U8dbManager. The Gate subscriber holds the download thread at progress
 * events so that a test can look at a running task. Some tests seed rows straight through the
 * DAOs.
 */
package com.home.udianshijia;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.home.DownLoadFinishFragment;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.DownLoadingFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.utils.CommonConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8TaskInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import me.yokeyword.fragmentation.SupportFragment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTestSupport {

    /**
     * Granted permissions keep the permission dialog from appearing; three credits let every test
     * start downloads without watching an ad.
     */
    @Before
    public void setUp() {
        grantPermissions();
        setCredits(3);
    }

    /**
     * The config only offers one-step increment and decrement, so the count is stepped to n: from
     * 1 to 3 it adds twice, and from 3 to 0 it subtracts three times.
     */
    private static void setCredits(int n) {
        while (CommonConfig.getDownloadInsertAdResidueCount() < n) CommonConfig.addDownloadInsertAdResidueCount();
        while (CommonConfig.getDownloadInsertAdResidueCount() > n) CommonConfig.resideDownloadInsertAdResidueCount();
    }

    /**
     * A short idle runs the main-thread work a click posts, such as fragment transitions and
     * adapter updates.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
    }

    /**
     * Reads straight from the database rather than the screen, so waits can confirm that a write
     * has landed.
     */
    private static List<M3u8DoneInfo> done() {
        return M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().getAll();
    }

    private static List<M3u8DownloadingInfo> downing() {
        return M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao().getAll();
    }

    /**
     * Looks in whichever fragment is on top of MainActivity's fragment stack; that fragment
     * changes after each start() or back tap.
     */
    private View view(int id) {
        return ((Fragment) mController.get().getTopFragment()).getView().findViewById(id);
    }

    private static View item(RecyclerView recyclerView, int position) {
        // Throws NullPointerException if the row is not laid out, because
        // findViewHolderForAdapterPosition then returns null.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** The page of the download list's pager of the given class. */
    private <T extends Fragment> T page(Class<T> type) {
        // Searches only the direct children of the top fragment, which are the download list's
        // pager pages, and fails the test when none matches.
        for (Fragment f : ((Fragment) mController.get().getTopFragment()).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /** From the start: the play screen of channel 101 (TV, 3 episodes), then its download button. */
    private RecyclerView openPicker() throws InterruptedException {
        startPastSplash();
        ChannelBean channel = new ChannelBean();
        channel.setId(101);
        ((SupportFragment) mController.get().getTopFragment()).start(PlayV2Fragment.newInstance(channel));
        // The episode line is filled only after the channel's details arrive from the server, so
        // its text marks the play screen as ready for the download button.
        waitFor(() -> ((TextView) view(R.id.tv_episode_line)).getText().length() > 0);
        click(view(R.id.layout_download));
        return (RecyclerView) view(R.id.recyclerView_episode);
    }

    /**
     * Keeps the lines that are neither empty nor start with '#', which are the segment entries of
     * an M3U8 playlist. For example, "#EXTM3U\n#EXTINF:10,\n0.ts" gives [0.ts].
     */
    private static List<String> segments(String playlist) {
        List<String> segments = new ArrayList<>();
        for (String line : playlist.split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) segments.add(line);
        }
        return segments;
    }

    @Test
    public void pickingAnEpisodeDownloadsEverySegmentAndWritesALocalPlaylist() throws Exception {
        RecyclerView episodes = openPicker();
        click(item(episodes, 0));
        // Each pick spends one credit, so the three from setUp drop to 2.
        assertEquals(2, CommonConfig.getDownloadInsertAdResidueCount());
        // the finished row is written before the running one is deleted
        waitFor(() -> done().size() == 1 && downing().isEmpty());
        M3u8DoneInfo info = done().get(0);
        assertEquals("春日来信@1", info.getTaskName());
        assertEquals(M3U8Task.SUCCESS, info.getTaskState());

        // The remote playlist is fetched with a separate HTTP client so that its segment count can
        // be compared with the local copy.
        String remote = new OkHttpClient().newCall(new Request.Builder().url(info.getTaskUrl()).build()).execute().body().string();
        File playlist = new File(M3U8Downloader.getInstance().getM3U8Path(info.getTaskData()));
        List<String> local = segments(new String(Files.readAllBytes(playlist.toPath()), "UTF-8"));
        assertEquals(segments(remote).size(), local.size());
        for (String segment : local) {
            // Every local entry must be a path to an existing file inside the local playlist's own
            // directory, not a remote address.
            assertTrue(segment, new File(segment).isFile() && segment.startsWith(playlist.getParent()));
        }
        // the picker marks the episode as taken
        assertEquals(View.VISIBLE, item(episodes, 0).findViewById(R.id.iv_download).getVisibility());
    }

    /** Holds the download thread at each segment while the test looks at the list. */
    public static class Gate {
        /**
         * reached is released by the download thread when it hits a progress event, and go is
         * released by the test to let that thread continue.
         */
        final Semaphore reached = new Semaphore(0);
        final Semaphore go = new Semaphore(0);
        /**
         * Volatile because the test thread clears it while the download thread reads it; once it
         * is false, progress events pass without blocking.
         */
        volatile boolean hold = true;

        @Subscribe
        public void onEvent(DownLoadTaskEvent event) {
            // EventBus's default posting mode delivers on the thread that posted, so this blocks
            // that thread until the test releases go.
            if (hold && DownLoadTaskEvent.DOWNLOAD_PROGRESS.equals(event.getType())) {
                reached.release();
                go.acquireUninterruptibly();
            }
        }
    }

    @Test
    public void downloadingListShowsARunningTaskThatATapPausesAndResumes() throws Exception {
        Gate gate = new Gate();
        EventBus.getDefault().register(gate);
        try {
            RecyclerView episodes = openPicker();
            click(item(episodes, 1));
            // The first progress event of episode two has been reached, and the download thread
            // now waits in the gate.
            assertTrue(gate.reached.tryAcquire(10, SECONDS));
            click(view(R.id.layout_look));
            click(((SmartTabLayout) view(R.id.viewpagertab)).getTabAt(1));
            View list = page(DownLoadingFragment.class).getView();
            RecyclerView rows = list.findViewById(R.id.recyclerView_down);
            // Lets one more segment through and waits for the next progress event, so the list has
            // a running row to show.
            gate.go.release();
            assertTrue(gate.reached.tryAcquire(10, SECONDS));
            idle();
            // second of three segments: speed text and 66 %
            assertTrue(((TextView) item(rows, 0).findViewById(R.id.tv_state)).getText().toString().endsWith("/s"));
            // 66 matches two of three segments, rounded down from 66.7.
            assertEquals(66, ((SeekBar) item(rows, 0).findViewById(R.id.play_progress)).getProgress());

            // The tap pauses the task; the gate is then opened for good so that the held thread
            // can return and stop.
            click(item(rows, 0));
            gate.hold = false;
            gate.go.release();
            // the row's label is posted to the main thread after the state is saved
            String paused = mController.get().getString(R.string.downloading_pause);
            waitFor(() -> downing().get(0).getTaskState() == M3U8Task.PAUSE
                    && paused.equals(((TextView) item(rows, 0).findViewById(R.id.tv_state)).getText().toString()));
            // Segment 0.ts of the paused task gets a known modification time, so a re-download
            // would show up as a changed timestamp.
            File first = new File(new File(M3U8Downloader.getInstance().getM3U8Path(downing().get(0).getTaskData())).getParent(), "0.ts");
            assertTrue(first.setLastModified(1000L));

            Thread.sleep(700); // past the list's double-tap filter
            ShadowLooper.idleMainLooper(700, MILLISECONDS);
            click(item(rows, 0));
            // Resuming must finish the task, move it from the downloading table to the done table
            // and show the list's empty view.
            waitFor(() -> done().size() == 1 && downing().isEmpty()
                    && list.findViewById(R.id.layout_no).getVisibility() == View.VISIBLE);
            assertEquals(M3U8Task.SUCCESS, done().get(0).getTaskState());
            // the resumed task skipped the segment already on disk
            assertEquals(1000L, first.lastModified());
        } finally {
            // Spare permits free the download thread if an assertion failed while it was held, so
            // it cannot block later tests.
            gate.go.release(10);
            EventBus.getDefault().unregister(gate);
        }
    }

    @Test
    public void deletingAFinishedChannelRemovesItsFilesAndRows() throws Exception {
        RecyclerView episodes = openPicker();
        click(item(episodes, 0));
        waitFor(() -> done().size() == 1);
        // The directory that holds the finished episode's playlist and segments; deleting the
        // channel must remove it.
        File dir = new File(M3U8Downloader.getInstance().getM3U8Path(done().get(0).getTaskData())).getParentFile();
        assertTrue(dir.isDirectory());

        click(view(R.id.layout_look));
        assertEquals(View.VISIBLE, view(R.id.tv_edit).getVisibility());
        click(view(R.id.tv_edit));
        View finished = page(DownLoadFinishFragment.class).getView();
        // In edit mode a tap on the channel row checks it instead of opening it.
        click(item(finished.findViewById(R.id.recyclerView_down), 0));
        click(finished.findViewById(R.id.tv_delete));
        // The confirm button of the delete dialog, found by its text anywhere in the window.
        click(findText(mController.get().getWindow().getDecorView(), "确定"));
        // the rows and files go first, then the delete listener refreshes the list on the main thread
        waitFor(() -> done().isEmpty() && !dir.exists() && finished.findViewById(R.id.layout_no).isShown());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.layout_no).getVisibility());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void withNoCreditLeftAPickIsRefusedUntilTheAdAddsOne() throws Exception {
        // With zero credits, the pick must be refused with a toast, no row may be written and the
        // episode must not be marked.
        setCredits(0);
        RecyclerView episodes = openPicker();
        click(item(episodes, 0));
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "下载次数不足，请观看广告增加次数"));
        assertTrue(downing().isEmpty());
        assertFalse(item(episodes, 0).findViewById(R.id.iv_download).isShown());

        // Tapping the ad view adds one credit here, and the counter label then ends with the new
        // count.
        click(view(R.id.layout_ad_play));
        assertEquals(1, CommonConfig.getDownloadInsertAdResidueCount());
        assertTrue(((TextView) view(R.id.tv_count)).getText().toString().endsWith("1"));
    }

    @Test
    public void localPlaybackStoresTheWatchPositionTheSingleListShows() throws Exception {
        RecyclerView episodes = openPicker();
        click(item(episodes, 0));
        click(item(episodes, 1));
        // Both picks finish as two rows of the same channel, which the finished page groups under
        // one row.
        waitFor(() -> done().size() == 2);
        click(view(R.id.layout_look));
        // a channel with two episodes opens its own list
        click(item(page(DownLoadFinishFragment.class).getView().findViewById(R.id.recyclerView_down), 0));
        RecyclerView single = (RecyclerView) view(R.id.recyclerView_download);
        // An episode that has never been played shows the not-watched label.
        assertEquals(mController.get().getString(R.string.downloading_no_watch),
                ((TextView) item(single, 0).findViewById(R.id.tv_watch_state)).getText().toString());

        // the back arrow leaves edit mode entirely, so a tap plays again instead of checking the row
        click(view(R.id.tv_edit));
        click(view(R.id.iv_back));
        assertEquals(View.GONE, view(R.id.layout_bottom).getVisibility());
        click(item(single, 0));
        // Five seconds of main-looper time play the episode before the back tap saves the
        // position.
        ShadowLooper.idleMainLooper(5, SECONDS);
        click(view(R.id.iv_back));
        // The position is stored in milliseconds, so 5 s is stored as about 5000, and integer
        // division by 1000 gives 5.
        assertEquals(5, done().get(0).getWatchPosition() / 1000);
        assertEquals("已观看至：00:00:05", ((TextView) item(single, 0).findViewById(R.id.tv_watch_state)).getText().toString());
    }

    /** A row as an earlier session left it (finished, or paused) for an episode playlist of the API server. */
    private static <T extends M3u8TaskInfo> T task(T info, String path, String name, int type, int sort) {
        // The id is derived from the full URL with M3U8Task.idOf, as for a real download, so the
        // row points at a playlist the API server serves.
        info.setTaskUrl(sServer.url() + path);
        info.setTaskId(M3U8Task.idOf(info.getTaskUrl()));
        info.setTaskName(name);
        info.setChannelType(type);
        info.setSort(sort);
        // The subclass decides the state: rows for the done table are SUCCESS and rows for the
        // downloading table are PAUSE.
        info.setTaskState(info instanceof M3u8DoneInfo ? M3U8Task.SUCCESS : M3U8Task.PAUSE);
        return info;
    }

    /**
     * The caller must have checked rows in edit mode first; this taps delete and confirms the
     * dialog.
     */
    private void deleteChecked(View page) {
        click(page.findViewById(R.id.tv_delete));
        click(findText(mController.get().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void singleListRowsAfterDeletingAFilmAndThenEveryEpisode() throws Exception {
        startPastSplash();
        // a film and a series of the same title are grouped as one channel
        M3U8dbManager.DoneDao dao = M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao();
        // The film has channelType 1 and sort 0, and the episodes have type 0 with sorts 1 and 2;
        // all three names share the title before '@'.
        dao.insert(task(new M3u8DoneInfo(), "hls/201/1/1.m3u8", "孤岛营救@正片", 1, 0));
        dao.insert(task(new M3u8DoneInfo(), "hls/101/1/1.m3u8", "孤岛营救@1", 0, 1));
        dao.insert(task(new M3u8DoneInfo(), "hls/101/1/2.m3u8", "孤岛营救@2", 0, 2));
        ((SupportFragment) mController.get().getTopFragment()).start(DownLoadListFragment.newInstance(null));
        idle();
        // Opens the grouped channel's own list, whose first row is the film.
        click(item(page(DownLoadFinishFragment.class).getView().findViewById(R.id.recyclerView_down), 0));
        RecyclerView single = (RecyclerView) view(R.id.recyclerView_download);
        View page = ((Fragment) mController.get().getTopFragment()).getView();

        // the film's row, bound again to the first episode, shows the episode's label
        click(view(R.id.tv_edit));
        click(item(single, 0));
        deleteChecked(page);
        // Both the table and the adapter are awaited, because the adapter updates later on the
        // main thread.
        waitFor(() -> done().size() == 2 && single.getAdapter().getItemCount() == 2);
        assertTrue(item(single, 0).findViewById(R.id.tv_title).isShown());

        // with every episode deleted, check-all in edit mode finds no rows
        click(view(R.id.tv_edit));
        click(view(R.id.layout_check_all));
        deleteChecked(page);
        waitFor(() -> done().isEmpty() && single.getAdapter().getItemCount() == 0);
        click(view(R.id.tv_edit));
        click(view(R.id.layout_check_all));
        // With no rows left, check-all checks nothing, so delete stays unclickable.
        assertFalse(view(R.id.tv_delete).isClickable());
    }

    @Test
    public void downloadingListRowsAfterDeletingAFilmAndFinishingInEditMode() throws Exception {
        startPastSplash();
        M3U8dbManager.DowningDao dao = M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao();
        // Both rows are seeded as paused, so nothing downloads until a row is tapped.
        dao.insert(task(new M3u8DownloadingInfo(), "hls/201/1/1.m3u8", "孤岛营救@正片", 1, 1));
        dao.insert(task(new M3u8DownloadingInfo(), "hls/101/1/1.m3u8", "春日来信@1", 0, 1));
        ((SupportFragment) mController.get().getTopFragment()).start(DownLoadListFragment.newInstance("download_ui"));
        idle();
        View list = page(DownLoadingFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recyclerView_down);

        // the film's row, bound again to the TV episode, shows the episode number
        click(view(R.id.tv_edit));
        click(item(rows, 0));
        deleteChecked(list);
        // One row is left, the TV episode, and the adapter has rebound it to position 0.
        waitFor(() -> downing().size() == 1 && rows.getAdapter().getItemCount() == 1);
        assertTrue(item(rows, 0).findViewById(R.id.tv_subtitle).isShown());

        // the episode finishes while the list is in edit mode; back in the app, check-all finds no rows
        Gate gate = new Gate();
        EventBus.getDefault().register(gate);
        try {
            // Tapping the paused episode resumes it, and the gate holds it at its first progress
            // event.
            click(item(rows, 0));
            assertTrue(gate.reached.tryAcquire(10, SECONDS));
            click(view(R.id.tv_edit));
            gate.hold = false;
            gate.go.release();
            waitFor(() -> done().size() == 1 && downing().isEmpty());
            // Pausing and resuming the activity acts as leaving the app and coming back, after
            // which the adapter must hold no rows.
            mController.pause().resume();
            idle();
            assertEquals(0, rows.getAdapter().getItemCount());
            click(list.findViewById(R.id.layout_check_all));
            assertFalse(list.findViewById(R.id.tv_delete).isClickable());
        } finally {
            // Frees the download thread if an assertion failed while it was held, before the gate
            // is unregistered.
            gate.go.release(10);
            EventBus.getDefault().unregister(gate);
        }
    }
}
