/*
 * Runs the home screen under Robolectric with permissions granted, opens a tab through its
 * SmartTabLayout, and checks the lists, banner and ranking against the server's fixed data.
 * Answers arrive off the main thread, so every check goes through waitFor, which keeps running the
 * main looper. Failure cases stop the shared server and then start a new one, so later steps and
 * tests can reach a server again.
 */
package com.home.udianshijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.home.ChannelSortFragment;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.home.TvFragment;
import com.home.udianshijia.utils.CommonConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Home, a home tab and the ranking, against the API server stand-in (data: stubs/apiserver/channels.json). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Granted before every test, ahead of startPastSplash, so that MainActivity starts without
     * asking for permissions.
     */
    @Before
    public void grant() {
        grantPermissions();
    }

    /** Starts the app past the splash; the home tab is shown first. */
    private HomeFragment openHome() {
        startPastSplash();
        // Found by type in a depth-first search of the activity's fragments and their children.
        return (HomeFragment) findFragment(f -> f instanceof HomeFragment);
    }

    /** The page of the home tab whose channel type is given, once its popular rows are in. */
    private TvFragment openTab(HomeFragment home, int channelType) throws InterruptedException {
        SmartTabLayout tabs = view(home, R.id.viewpagertab);
        // Tab 0 is 推荐, so the tab of channel type n sits at index n + 1; for example, type 0 is
        // tab 1. Tabs exist only once the server's tab list is in, so this one is awaited first.
        waitFor(() -> tabs.getTabAt(channelType + 1) != null);
        tabs.getTabAt(channelType + 1).performClick();
        // More than one TvFragment page can be attached at once, so the page is picked by the
        // channelType argument it was made with.
        TvFragment tab = (TvFragment) findFragment(
                f -> f instanceof TvFragment && f.getArguments().getInt("channelType") == channelType);
        // The popular list fills from its own request, so the tab counts as open only once that
        // adapter has rows.
        waitFor(() -> count(view(tab, R.id.recyclerView_recommend)) > 0);
        return tab;
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static ChannelBean item(RecyclerView rv, int position) {
        return (ChannelBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(position);
    }

    private static View row(RecyclerView rv, int position) {
        // A second of main-looper work lets the list lay out its rows first;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // call on it would throw.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        // Texts are collected depth first in view order, so get(0) is the first text of a row,
        // such as a section's region title.
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void homeShowsTheServersTabs() throws Exception {
        HomeFragment home = openHome();
        SmartTabLayout tabs = view(home, R.id.viewpagertab);
        // The loop below reads titles until getTabAt returns null, so a fifth tab would also fail
        // the equality check.
        waitFor(() -> tabs.getTabAt(3) != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; tabs.getTabAt(i) != null; i++) {
            titles.add(((TextView) tabs.getTabAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "电视剧", "电影", "综艺"), titles);
    }

    @Test
    public void tabShowsBannerSectionsAndPopularRows() throws Exception {
        TvFragment tv = openTab(openHome(), 0);
        // the two TV channels flagged as banner
        Banner<?, ?> banner = view(tv, R.id.banner);
        assertEquals(2, banner.getAdapter().getRealCount());
        // one section per region (4), each followed by its ad row; the first in 2 columns, the next in 3
        RecyclerView sections = view(tv, R.id.recyclerView_home);
        // The count is 4 regions times a section plus its ad row, so the sections sit at even
        // positions and row 2 is the second region.
        assertEquals(8, count(sections));
        assertEquals("韩国", texts(row(sections, 0)).get(0));
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) row(sections, 0).findViewById(R.id.recyclerView_channel)).getLayoutManager()).getSpanCount());
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) row(sections, 2).findViewById(R.id.recyclerView_channel)).getLayoutManager()).getSpanCount());
        // the 12 most popular, most popular first
        RecyclerView popular = view(tv, R.id.recyclerView_recommend);
        assertEquals(12, count(popular));
        assertTrue(texts(row(popular, 0)).contains("春日来信"));
    }

    @Test
    public void loadMoreAppendsTheNextItemsAlsoAfterARefresh() throws Exception {
        TvFragment tv = openTab(openHome(), 0);
        RecyclerView popular = view(tv, R.id.recyclerView_recommend);
        SmartRefreshLayout refresh = view(tv, R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        // 22 means the first 12 plus 10 appended items; position 12 is the first appended one.
        waitFor(() -> count(popular) == 22);
        assertEquals("白昼之谜", item(popular, 12).getTitle());
        // autoRefresh does not start while the layout is still finishing the load, so the state
        // must settle to None first.
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // A refresh replaces the rows with the first 12 again. The load after it must append the
        // same items as before, which shows that the refresh reset the paging.
        waitFor(() -> count(popular) == 12);
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> count(popular) == 22);
        assertEquals("白昼之谜", item(popular, 12).getTitle());
    }

    /** Runs the step with the server stopped, waits for the failure, then starts the server again. */
    private static void withServerDown(Runnable step, BooleanSupplier failed) throws Exception {
        // With the server stopped, every request fails for lack of a connection. The finally block
        // starts a new server even when the wait fails, and it is found at the same address again.
        sServer.stop();
        try {
            step.run();
            waitFor(failed);
        } finally {
            sServer = ApiServer.start(0);
        }
    }

    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        TvFragment tv = openTab(openHome(), 0);
        RecyclerView popular = view(tv, R.id.recyclerView_recommend);
        SmartRefreshLayout refresh = view(tv, R.id.smartRefreshLayout);
        // The failed load ends with no new rows and the layout back at None. The next load must
        // ask for that page again, so item 12 matches a load that succeeded the first time.
        withServerDown(refresh::autoLoadMore, () -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitFor(() -> count(popular) == 22);
        assertEquals("白昼之谜", item(popular, 12).getTitle());

        // ranking: the error view's retry shows the rows again, and the failed page comes next
        view(tv, R.id.tv_channel_sort).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ChannelSortFragment rank = (ChannelSortFragment) findFragment(f -> f instanceof ChannelSortFragment);
        RecyclerView rows = view(rank, R.id.recyclerView_sort);
        SmartRefreshLayout rankRefresh = view(rank, R.id.smartRefreshLayout_rank);
        waitFor(() -> count(rows) == 20);
        // The ranking's error view is added to the refresh layout's parent as its second child, so
        // a child count of 2 plus the net_error text marks the failure.
        ViewGroup load = (ViewGroup) rankRefresh.getParent();
        withServerDown(rankRefresh::autoLoadMore,
                () -> load.getChildCount() == 2 && texts(load.getChildAt(1)).contains(rank.getString(R.string.net_error)));
        // the failed page was page 2, so the retry loads from page 1
        load.getChildAt(1).performClick();
        // All three conditions must hold before the next load: the list is visible again, it shows
        // the 20 rows of page 1, and the layout is idle.
        waitFor(() -> rankRefresh.getVisibility() == View.VISIBLE && count(rows) == 20 && rankRefresh.getState() == RefreshState.None);
        rankRefresh.autoLoadMore();
        // 22 means the 20 rows of page 1 plus 2 from page 2, whose last row is 回到十八岁.
        waitFor(() -> count(rows) == 22);
        assertEquals("回到十八岁", item(rows, 21).getTitle());
    }

    @Test
    public void tabMadeByItsFactoryOpens() throws Exception {
        startPastSplash();
        ((BottomFragment) mController.get().getTopFragment()).start(TvFragment.newInstance());
        ShadowLooper.idleMainLooper();
        TvFragment tv = (TvFragment) mController.get().getTopFragment();
        waitFor(() -> count(view(tv, R.id.recyclerView_recommend)) > 0);
    }

    @Test
    public void vaultToggleIsStored() throws Exception {
        TvFragment tv = openTab(openHome(), 0);
        RecyclerView popular = view(tv, R.id.recyclerView_recommend);
        // Channel 115 is the second popular row (position 1) and is not in the vault before the
        // click.
        assertFalse(vaultIds().contains(115L));
        row(popular, 1).findViewById(R.id.layout_vault).performClick();
        // stored first, read back from the preferences
        assertEquals(115L, vaultIds().get(0).longValue());
        assertTrue(CommonConfig.getVaultChannels().get(0).isVault());
        // A second click on the same row removes it from the vault list again.
        row(popular, 1).findViewById(R.id.layout_vault).performClick();
        assertFalse(vaultIds().contains(115L));
    }

    private static List<Long> vaultIds() {
        List<Long> ids = new ArrayList<>();
        for (ChannelBean c : CommonConfig.getVaultChannels()) ids.add(c.getId());
        return ids;
    }

    @Test
    public void rankingShowsPageOneThenAppendsPageTwo() throws Exception {
        TvFragment tv = openTab(openHome(), 0);
        view(tv, R.id.tv_channel_sort).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ChannelSortFragment rank = (ChannelSortFragment) findFragment(f -> f instanceof ChannelSortFragment);
        RecyclerView rows = view(rank, R.id.recyclerView_sort);
        waitFor(() -> count(rows) == 20);
        // the top three carry their mark
        assertEquals(Arrays.asList(1, 2, 3, 0), Arrays.asList(item(rows, 0).getSort(), item(rows, 1).getSort(), item(rows, 2).getSort(), item(rows, 3).getSort()));
        // The rank icon shows on row 0 and is hidden on row 3, whose sort is 0; the scroll brings
        // row 3 into layout so that row() finds its holder.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.iv_rank).getVisibility());
        rows.scrollToPosition(3);
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.iv_rank).getVisibility());
        ((SmartRefreshLayout) view(rank, R.id.smartRefreshLayout_rank)).autoLoadMore();
        waitFor(() -> count(rows) == 22);
        assertEquals("春日来信", item(rows, 0).getTitle());
        assertEquals("回到十八岁", item(rows, 21).getTitle());
    }

    @Test
    public void serverDownShowsNetErrorAndRetryLoads() throws Exception {
        // The server is down before the app starts, so the home request fails and the home screen
        // shows its error view next to the pager.
        sServer.stop();
        HomeFragment home;
        ViewGroup load;
        try {
            home = openHome();
            load = (ViewGroup) view(home, R.id.viewpager).getParent();
            waitFor(() -> load.getChildCount() == 2 && texts(load.getChildAt(1)).contains(home.getString(R.string.net_error)));
        } finally {
            // the same address again (see ApiServer.start)
            sServer = ApiServer.start(0);
        }
        // Clicking the error view retries with a server up again; the pager then gets an adapter
        // holding the four home tabs.
        load.getChildAt(1).performClick();
        ViewPager pager = view(home, R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getVisibility() == View.VISIBLE);
        assertEquals(4, pager.getAdapter().getCount());
    }
}
