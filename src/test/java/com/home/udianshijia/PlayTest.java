/*
 * Runs the player screen under Robolectric against the local API server. Each test starts the app
 * with permissions granted and stored preferences cleared, and most open channel 101 (3 episodes,
 * 2 sources), directly or from the home list. Checks read the URL handed to the player from
 * GSYBaseVideoPlayer's private mUrl. Episode URLs take the form
 * hls/<channel>/<source>/<sort>.m3u8, so switching the episode changes the last part and switching
 * the source changes the middle one. Other tests cover what leaving, the favourite and download
 * buttons, full-screen next, the free-play count and episode paging store or show.
 */
package com.home.udianshijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.event.HistoryEvent;
import com.home.udianshijia.ui.home.DownLoadFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.player.view.UdianshijiaPlayer;
import com.home.udianshijia.ui.popup.ChannelEpisodePopup;
import com.home.udianshijia.ui.popup.ChannelSourcePopup;
import com.home.udianshijia.ui.popup.LandEpisodePopup;
import com.home.udianshijia.ui.popup.RewardHintPopup;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppTestSupport {

    private static MainActivity startApp() {
        grantPermissions();
        // The activity is built here rather than through startPastSplash, so mController stays
        // null and the @After hook does not destroy it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SPUtils keeps its preferences across tests: start without history and favourites
        SPUtils.getInstance().clear(true);
        // Six seconds of main-looper time carry the app past the splash, as startPastSplash does.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return activity;
    }

    /** Opens channel 101 of the server data (3 episodes, 2 sources) the way the lists do. */
    private static PlayV2Fragment openChannel(MainActivity activity) throws InterruptedException {
        // Only the id is set; the play screen loads the rest of the channel, which waitForPlay
        // waits for.
        ChannelBean channel = new ChannelBean();
        channel.setId(101);
        ((BottomFragment) activity.getTopFragment()).start(PlayV2Fragment.newInstance(channel));
        return waitForPlay(activity);
    }

    private static PlayV2Fragment waitForPlay(MainActivity activity) throws InterruptedException {
        waitFor(() -> activity.getTopFragment() instanceof PlayV2Fragment);
        PlayV2Fragment play = (PlayV2Fragment) activity.getTopFragment();
        // A non-null URL marks the screen as loaded; waitFor fails the test if none is set within
        // its polling limit.
        waitFor(() -> url(player(play)) != null);
        return play;
    }

    private static UdianshijiaPlayer player(PlayV2Fragment play) {
        return play.getView().findViewById(R.id.video_player);
    }

    private static String url(GSYBaseVideoPlayer player) {
        try {
            // mUrl is private in GSYBaseVideoPlayer and has no getter used here, so it is read by
            // reflection; a missing field surfaces as an AssertionError.
            Field field = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
            field.setAccessible(true);
            return (String) field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String episodeUrl(long channelId, int sort) {
        // For example, channel 101 with sort 3 gives <server>hls/101/1/3.m3u8; the source part is
        // fixed at 1.
        return sServer.url() + "hls/" + channelId + "/1/" + sort + ".m3u8";
    }

    private static <T> T find(View view, Class<T> type) {
        // Returns the first view of the type in depth-first order, or null; popups are looked up
        // this way in the window's decor view.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickItem(RecyclerView list, int position) {
        // Idling before the click lets the list lay out its holders, and idling after it runs the
        // work the click posted.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Records the type of each HistoryEvent posted while the object is registered; onEvent must be
     * public for EventBus to call it.
     */
    public static class HistoryEvents {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void onEvent(HistoryEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void channelFromHomeListLoadsAndPlaysEpisodeOne() throws Exception {
        MainActivity activity = startApp();
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerView_recommend);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // Position 0 of the home popular list is clicked, and the opened channel is then read back
        // from the play screen's arguments instead of assuming its id.
        clickItem(activity.findViewById(R.id.recyclerView_recommend), 0);
        PlayV2Fragment play = waitForPlay(activity);
        ChannelBean opened = play.getArguments().getParcelable("channel");
        assertEquals(episodeUrl(opened.getId(), 1), url(player(play)));
    }

    @Test
    public void episodePopupSwitchesTheUrl() throws Exception {
        PlayV2Fragment play = openChannel(startApp());
        play.getView().findViewById(R.id.layout_episode_selected).performClick();
        ShadowLooper.idleMainLooper();
        ChannelEpisodePopup popup = find(play.getActivity().getWindow().getDecorView(), ChannelEpisodePopup.class);
        assertNotNull(popup);
        // Position 2 is the third episode, so the URL ends in sort 3 and the popup closes after
        // the pick.
        clickItem(popup.findViewById(R.id.recyclerView_episode), 2);
        assertEquals(episodeUrl(101, 3), url(player(play)));
        assertFalse(popup.isShow());
    }

    @Test
    public void leavingStoresHistoryAndPostsTheEvent() throws Exception {
        MainActivity activity = startApp();
        PlayV2Fragment play = openChannel(activity);
        clickItem(play.getView().findViewById(R.id.recyclerView_episode), 1);
        HistoryEvents events = new HistoryEvents();
        // The subscriber is registered only around the back click and is unregistered in finally,
        // so a failure leaves no subscriber behind for later tests.
        EventBus.getDefault().register(events);
        try {
            player(play).findViewById(R.id.back).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(activity.getTopFragment() instanceof BottomFragment);
        assertTrue(events.types.contains("updated_channels"));
        ChannelBean history = CommonConfig.getHistoryChannels().get(0);
        assertEquals(101, history.getId());
        // historyEpisode is the list index of the picked episode (1), and the intro wraps that
        // episode's title as 第…集.
        assertEquals(1, history.getHistoryEpisode());
        assertEquals("第" + history.getEpisode().get(1).getTitle() + "集", history.getHistoryEpisodeIntro());
    }

    @Test
    public void favouriteToggleStoresAndRemoves() throws Exception {
        PlayV2Fragment play = openChannel(startApp());
        View favor = play.getView().findViewById(R.id.layout_favor);
        favor.performClick();
        // The first click stores 101 and the second removes it; the list ends empty because
        // startApp cleared the preferences.
        assertEquals(101, CommonConfig.getFavoriteChannels().get(0).getId());
        favor.performClick();
        assertTrue(CommonConfig.getFavoriteChannels().isEmpty());
    }

    @Test
    public void downloadButtonOpensThePickerForTheChannel() throws Exception {
        MainActivity activity = startApp();
        PlayV2Fragment play = openChannel(activity);
        play.getView().findViewById(R.id.layout_download).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getTopFragment() instanceof DownLoadFragment);
        ChannelBean channel = ((DownLoadFragment) activity.getTopFragment()).getArguments().getParcelable("channel");
        assertEquals(101, channel.getId());
        // The channel passed to the download screen carries both sources, so it is the loaded
        // channel and not the id-only one that was opened.
        assertEquals(2, channel.getSources().size());
    }

    @Test
    public void nextEpisodeHidesOnTheLastEpisode() throws Exception {
        MainActivity activity = startApp();
        PlayV2Fragment play = openChannel(activity);
        // Position 1 is the second of three episodes, so a single next step reaches the last one.
        clickItem(play.getView().findViewById(R.id.recyclerView_episode), 1);
        player(play).findViewById(R.id.fullscreen).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Full screen adds a new player as the last child of the content view, so the checks use
        // that player and not the one in the fragment.
        UdianshijiaPlayer full = (UdianshijiaPlayer) content.getChildAt(content.getChildCount() - 1);
        View next = full.findViewById(R.id.iv_switch_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(episodeUrl(101, 3), url(full));
    }

    @Test
    public void reopeningResumesTheStoredEpisodeAndSourceSwitchKeepsIt() throws Exception {
        MainActivity activity = startApp();
        PlayV2Fragment play = openChannel(activity);
        clickItem(play.getView().findViewById(R.id.recyclerView_episode), 2);
        // Leaving stores the picked episode, so reopening the same id must start at sort 3 rather
        // than at episode 1.
        play.pop();
        ShadowLooper.idleMainLooper();
        play = openChannel(activity);
        assertEquals(episodeUrl(101, 3), url(player(play)));

        play.getView().findViewById(R.id.layout_episode_line).performClick();
        ShadowLooper.idleMainLooper();
        ChannelSourcePopup popup = find(activity.getWindow().getDecorView(), ChannelSourcePopup.class);
        // Position 1 is the second source, so the URL keeps sort 3 and its source part becomes 2.
        clickItem(popup.findViewById(R.id.recyclerView_episode_line), 1);
        assertEquals(sServer.url() + "hls/101/2/3.m3u8", url(player(play)));
    }

    @Test
    public void insertAdHintShowsOnlyWhenTheFreePlaysAreUsedUp() throws Exception {
        MainActivity activity = startApp();
        PlayV2Fragment play = openChannel(activity);
        assertNull(find(activity.getWindow().getDecorView(), RewardHintPopup.class));
        // Counts the free plays down to zero; the next episode pick must then show the reward
        // hint, which was absent when the channel opened.
        while (CommonConfig.getPlayInsertAdResidueCount() > 0) {
            CommonConfig.residePlayInsertAdResidueCount();
        }
        clickItem(play.getView().findViewById(R.id.recyclerView_episode), 1);
        assertNotNull(find(activity.getWindow().getDecorView(), RewardHintPopup.class));
    }
    @Test
    public void episodePopupsOpenAtThePageOfTheCurrentEpisode() {
        MainActivity activity = startApp();
        ChannelBean channel = new ChannelBean();
        List<ChannelEpisode> episodes = new ArrayList<>();
        // 100 episodes, with titles and sorts running from 1 to 100.
        for (int i = 1; i <= 100; i++) {
            ChannelEpisode episode = new ChannelEpisode();
            episode.setTitle(String.valueOf(i));
            episode.setSort(i);
            episodes.add(episode);
        }
        channel.setEpisode(episodes);
        channel.setLatestOrder(100);
        channel.setVideoCount(100);
        // episode 11: on the first page of 5 columns, though beyond the first page's row count
        for (BasePopupView popup : new BasePopupView[]{new ChannelEpisodePopup(activity, channel, 10), new LandEpisodePopup(activity, channel, 10)}) {
            new XPopup.Builder(activity).asCustom(popup).show();
            ShadowLooper.idleMainLooper();
            assertNotNull(popup.getClass().getSimpleName(), ((RecyclerView) popup.findViewById(R.id.recyclerView_episode)).findViewHolderForAdapterPosition(10));
            popup.dismiss();
        }
    }
}
