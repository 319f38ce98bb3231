/*
 * Robolectric tests of the app's start-up flow and its history storage. Each UI test builds
 * MainActivity through start() or the shared startPastSplash(), then advances the main looper by
 * set amounts. That way the splash countdown, its skip button and the switch to BottomFragment
 * happen at known times. Tab checks go through assertTabs, which compares page visibility, icons
 * and label colours for the selected index, while countBottomFragments catches a second tab
 * screen. The last test drives CommonConfig's history list directly, with no activity.
 */
package com.home.udianshijia;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.event.BottomEvent;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.user.UserFragment;
import com.home.udianshijia.utils.CommonConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Grants permissions, then builds MainActivity with an intent that carries the "download_ui"
     * extra only when downloadUi is non-null, and runs it through setup() to resumed. Idling the
     * main looper afterwards runs the tasks posted during startup, so the first fragment is on top
     * when callers look.
     */
    private static MainActivity start(String downloadUi) {
        grantPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (downloadUi != null) {
            intent.putExtra("download_ui", downloadUi);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Counts BottomFragment instances among the activity's top-level fragments, so a test can tell
     * one tab screen from two created by different paths.
     */
    private static int countBottomFragments(MainActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomFragment) count++;
        }
        return count;
    }

    @Test
    public void splashCountsDownThenOpensBottomTabs() {
        MainActivity activity = start(null);
        assertTrue(activity.getTopFragment() instanceof SplashFragment);
        // back is consumed while the splash shows
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // the skip button counts down "Ns | 跳过" once a second
        TextView tvTime = activity.findViewById(R.id.tv_time);
        // Reading at 1.5 s and then at 2.5 s keeps each reading half a second away from a
        // whole-second tick.
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        String first = tvTime.getText().toString();
        ShadowLooper.idleMainLooper(1, SECONDS);
        String second = tvTime.getText().toString();
        assertTrue(first, first.matches("[1-5]s \\| 跳过"));
        // The second reading must be one digit lower, e.g. "4s | 跳过" then "3s | 跳过"; subtracting 1
        // from the char works because the regex above limits it to a single digit from 1 to 5.
        assertEquals((char) (first.charAt(0) - 1) + "s | 跳过", second);
        assertTrue(activity.getTopFragment() instanceof SplashFragment);

        // By 5.5 s after start the countdown has run out, and exactly one BottomFragment has
        // replaced the splash.
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertTrue(activity.getTopFragment() instanceof BottomFragment);
        assertEquals(1, countBottomFragments(activity));
    }

    @Test
    public void skipOpensBottomTabsAtOnceAndOnlyOnce() {
        MainActivity activity = start(null);
        ShadowLooper.idleMainLooper(1, SECONDS);
        // Skip is tapped at 1 s, while the countdown is still running.
        activity.findViewById(R.id.tv_time).performClick();
        ShadowLooper.idleMainLooper();
        Object bottom = activity.getTopFragment();
        assertTrue(bottom instanceof BottomFragment);

        // the cancelled countdown must not open a second BottomFragment
        ShadowLooper.idleMainLooper(6, SECONDS);
        // Six more seconds cover the rest of the countdown; the same instance must still be on
        // top, not a fresh BottomFragment.
        assertSame(bottom, activity.getTopFragment());
        assertEquals(1, countBottomFragments(activity));
    }

    @Test
    public void downloadUiExtraOpensTheDownloadList() {
        // The extra's value is the same string as its key; DownLoadListFragment must be on top
        // right after startup, without waiting out the splash.
        MainActivity activity = start("download_ui");
        assertTrue(activity.getTopFragment() instanceof DownLoadListFragment);
    }

    @Test
    public void userTabSwitchesPageAndHighlightAndGoHomeSwitchesBack() {
        MainActivity activity = start(null);
        // Six seconds get past the splash, so the top fragment can be cast to BottomFragment.
        ShadowLooper.idleMainLooper(6, SECONDS);
        BottomFragment bottom = (BottomFragment) activity.getTopFragment();
        ViewGroup bar = activity.findViewById(R.id.bottom_bar);
        assertEquals(2, bar.getChildCount());
        Fragment home = null, user = null;
        // The two tab pages are picked out by type from the BottomFragment's child manager, so
        // their order there is not relied on.
        for (Fragment fragment : bottom.getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) home = fragment;
            if (fragment instanceof UserFragment) user = fragment;
        }
        assertTabs(bar, home, user, 0);

        bar.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTabs(bar, home, user, 1);

        // A BottomEvent carrying "go_home", posted on the default EventBus, must select the home
        // tab again, just as a tab click would.
        EventBus.getDefault().post(new BottomEvent("go_home"));
        ShadowLooper.idleMainLooper();
        assertTabs(bar, home, user, 0);
    }

    @Test
    public void recreatedActivityKeepsOneSetOfTabsAndTheHomePages() throws InterruptedException {
        grantPermissions();
        startPastSplash();
        ViewPager pager = mController.get().findViewById(R.id.viewpager);
        // Waits until the home ViewPager has an adapter and four page views, so the recreate below
        // saves a fully built home screen.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 4);
        ((ViewGroup) mController.get().findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        // recreate() saves and restores state as a configuration change does. Afterwards the tabs
        // must be the restored ones, not a second set beside them, and the user tab (index 1) must
        // stay selected.
        mController.recreate();
        ShadowLooper.idleMainLooper();

        BottomFragment bottom = (BottomFragment) mController.get().getTopFragment();
        List<Fragment> tabs = bottom.getChildFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        ViewGroup bar = mController.get().findViewById(R.id.bottom_bar);
        assertTabs(bar, tabs.get(0), tabs.get(1), 1);
        bar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTabs(bar, tabs.get(0), tabs.get(1), 0);
        // the restored pages are the home pager's own
        assertEquals(4, tabs.get(0).getChildFragmentManager().getFragments().size());
        assertEquals(4, ((ViewPager) mController.get().findViewById(R.id.viewpager)).getChildCount());
    }

    /**
     * Checks that only the selected tab's page is shown, and that each bar item's icon (child 0)
     * and label colour (child 1) match. Index 0 expects the home select icon and the user unselect
     * icon, with main_color on item 0 and title_1 on item 1; index 1 expects the reverse.
     */
    private static void assertTabs(ViewGroup bar, Fragment home, Fragment user, int selected) {
        assertEquals(selected == 0, home.getView().isShown());
        assertEquals(selected == 1, user.getView().isShown());
        int[] icons = selected == 0
                ? new int[]{R.drawable.tab_home_select, R.drawable.tab_my_un_select}
                : new int[]{R.drawable.tab_home_un_select, R.drawable.tab_my_select};
        for (int i = 0; i < 2; i++) {
            ViewGroup tab = (ViewGroup) bar.getChildAt(i);
            // The icon is identified by the resource id that Robolectric's drawable shadow
            // recorded when the drawable was created.
            assertEquals(icons[i], shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId());
            int color = ContextCompat.getColor(bar.getContext(), i == selected ? R.color.main_color : R.color.title_1);
            assertEquals(color, ((TextView) tab.getChildAt(1)).getCurrentTextColor());
        }
    }

    @Test
    public void historyKeepsNewestFirstReplacesSameIdAndRemoves() {
        CommonConfig.setHistoryChannel(channel(1, "A"));
        CommonConfig.setHistoryChannel(channel(2, "B"));
        // Storing id 1 again, titled "A2", replaces the old entry and moves it to the front, so
        // the list is [A2, B] rather than three entries.
        CommonConfig.setHistoryChannel(channel(1, "A2"));
        List<ChannelBean> history = CommonConfig.getHistoryChannels();
        assertEquals(2, history.size());
        assertEquals("A2", history.get(0).getTitle());
        assertEquals("B", history.get(1).getTitle());

        // Removal is given only an id with a null title, so entries must be matched by id; id 1 is
        // left.
        CommonConfig.removeMoreHistoryChannel(Collections.singletonList(channel(2, null)));
        assertEquals(1, CommonConfig.getHistoryChannels().size());
        assertEquals(1, CommonConfig.getHistoryChannels().get(0).getId());
    }

    private static ChannelBean channel(long id, String title) {
        ChannelBean channel = new ChannelBean();
        channel.setId(id);
        channel.setTitle(title);
        return channel;
    }
}
