/*
 * Robolectric tests of the user tab and the history, favourite and vault screens it opens. Each
 * test seeds CommonConfig with ChannelBeans, starts the app past the splash and taps the user tab.
 * It then clicks views and checks adapter contents, visibility and the top fragment. Every action
 * is followed by idle(), so fragment transitions and posted work finish before anything is
 * asserted. grant() clears SPUtils storage first, so stored history from one test does not reach
 * the next.
 */
package com.home.udianshijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.user.FavoriteChannelFragment;
import com.home.udianshijia.ui.user.HistoryChannelFragment;
import com.home.udianshijia.ui.user.UserFragment;
import com.home.udianshijia.ui.user.VaultFragment;
import com.home.udianshijia.utils.CommonConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserTest extends AppTestSupport {

    @Before
    public void grant() {
        // SPUtils keeps its SharedPreferences across tests: start each test with no history
        SPUtils.getInstance().clear(true);
        grantPermissions();
    }

    private static ChannelBean channel(long id, String title, int type) {
        ChannelBean c = new ChannelBean();
        c.setId(id);
        c.setTitle(title);
        c.setChannelType(type);
        return c;
    }

    private static void idle() {
        // Advances the main looper by one second, which runs both delayed and posted work left by
        // the last action.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Starts the app past the splash and taps the User tab (the second bottom item). */
    private UserFragment openUserTab() {
        startPastSplash();
        ((ViewGroup) mController.get().findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        idle();
        return (UserFragment) find(UserFragment.class);
    }

    /**
     * Returns the fragment findFragment reports for the given class, or null when there is none,
     * as the last check of the back-press test relies on.
     */
    private Fragment find(Class<?> cls) {
        return findFragment(cls::isInstance);
    }

    /**
     * Reads the title from the adapter's data at position rather than from a bound row view, so
     * the result does not depend on which rows are laid out.
     */
    private static String title(RecyclerView rv, int position) {
        return ((ChannelBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(position)).getTitle();
    }

    private void click(Fragment f, int id) {
        // Clicks, then idles, so that any fragment start or posted work from the click finishes
        // before the next assertion.
        view(f, id).performClick();
        idle();
    }

    /** Taps "确定" on the confirm popup shown over the activity content. */
    private void confirmPopup() {
        assertTrue(clickText(mController.get().findViewById(android.R.id.content), "确定"));
        idle();
    }

    /**
     * Searches depth-first for a TextView whose text equals text. Children are visited from last
     * to first, so the most recently added view, such as a popup drawn over the content, is tried
     * before older views. It returns performClick's result, which is true only when a click
     * listener ran, so confirmPopup fails if the matching text is not clickable.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--)
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private HistoryChannelFragment openHistory(UserFragment user) {
        click(user, R.id.layout_history_more);
        return (HistoryChannelFragment) find(HistoryChannelFragment.class);
    }

    @Test
    public void userTabStripAndHistoryListShowTheHistory() {
        // Storing A and then B puts B first, newest first, in both the strip and the full history
        // list.
        CommonConfig.setHistoryChannel(channel(1, "A", 0));
        CommonConfig.setHistoryChannel(channel(2, "B", 1));
        UserFragment user = openUserTab();
        RecyclerView strip = view(user, R.id.recyclerView_history);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("B", title(strip, 0));

        HistoryChannelFragment history = openHistory(user);
        RecyclerView list = view(history, R.id.recyclerView_history);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, view(history, R.id.layout_empty).getVisibility());

        // With newest first, row 1 is "A"; tapping a history row must bring PlayV2Fragment to the
        // top.
        list.getChildAt(1).performClick();
        idle();
        assertTrue(mController.get().getTopFragment() instanceof PlayV2Fragment);
        // user still refers to the UserFragment underneath, so its download entry is clicked from
        // here and must open DownLoadListFragment.
        click(user, R.id.layout_download);
        assertTrue(mController.get().getTopFragment() instanceof DownLoadListFragment);
    }

    @Test
    public void deletingInEditModeLeavesTheOtherOnBothScreens() {
        CommonConfig.setHistoryChannel(channel(1, "A", 0));
        CommonConfig.setHistoryChannel(channel(2, "B", 1));
        UserFragment user = openUserTab();
        HistoryChannelFragment history = openHistory(user);
        RecyclerView list = view(history, R.id.recyclerView_history);

        // tv_edit turns on edit mode, which must show layout_bottom with the check-all and delete
        // controls.
        click(history, R.id.tv_edit);
        assertEquals(View.VISIBLE, view(history, R.id.layout_bottom).getVisibility());
        list.getChildAt(0).performClick(); // check "B"
        idle();
        // The delete label carries the number of checked rows, here 1.
        assertEquals("删除(1)", ((TextView) view(history, R.id.tv_delete)).getText().toString());
        click(history, R.id.tv_delete);
        // Delete shows a confirm popup, and the removal is only checked after "确定" has been
        // tapped.
        confirmPopup();

        // After confirming, the list, the edit bar and CommonConfig's stored history must all
        // reflect the removal of B.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("A", title(list, 0));
        assertEquals(View.GONE, view(history, R.id.layout_bottom).getVisibility());
        assertEquals(1, CommonConfig.getHistoryChannels().size());

        // Back returns to the user tab, whose strip must have reloaded to the single remaining
        // channel.
        mController.get().onBackPressed();
        idle();
        RecyclerView strip = view(user, R.id.recyclerView_history);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("A", title(strip, 0));
    }

    @Test
    public void editModeCheckAllAndBackLeavesEditModeFirst() {
        CommonConfig.setHistoryChannel(channel(1, "A", 0));
        CommonConfig.setHistoryChannel(channel(2, "B", 1));
        HistoryChannelFragment history = openHistory(openUserTab());
        click(history, R.id.tv_edit);
        // Check-all toggles: the first press checks both rows (count 2), and the second unchecks
        // them, so the label falls back to plain R.string.delete with no count.
        click(history, R.id.layout_check_all);
        assertEquals("删除(2)", ((TextView) view(history, R.id.tv_delete)).getText().toString());
        click(history, R.id.layout_check_all);
        assertEquals(mController.get().getString(R.string.delete), ((TextView) view(history, R.id.tv_delete)).getText().toString());

        // In edit mode the first back only leaves edit mode: the fragment stays added and the edit
        // label returns. The second back closes the history screen.
        mController.get().onBackPressed();
        idle();
        assertTrue(history.isAdded());
        assertEquals(View.GONE, view(history, R.id.layout_bottom).getVisibility());
        assertEquals(mController.get().getString(R.string.edit), ((TextView) view(history, R.id.tv_edit)).getText().toString());
        mController.get().onBackPressed();
        idle();
        assertTrue(find(HistoryChannelFragment.class) == null);
    }

    @Test
    public void noHistoryHidesTheStripAndShowsTheEmptyHistory() {
        // With storage cleared in grant() there is no history, so the strip must be hidden and the
        // history screen must show its empty layout and no edit button.
        UserFragment user = openUserTab();
        assertEquals(View.GONE, view(user, R.id.recyclerView_history).getVisibility());
        HistoryChannelFragment history = openHistory(user);
        assertEquals(View.VISIBLE, view(history, R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, view(history, R.id.tv_edit).getVisibility());
    }

    @Test
    public void favouritesListWhatCommonConfigHolds() {
        // One favourite is stored; the favourites screen must list exactly it, and tapping it must
        // open the player.
        CommonConfig.setFavoriteChannel(channel(3, "F", 2));
        UserFragment user = openUserTab();
        click(user, R.id.layout_favorite);
        FavoriteChannelFragment favorite = (FavoriteChannelFragment) find(FavoriteChannelFragment.class);
        RecyclerView list = view(favorite, R.id.recyclerView_channel);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("F", title(list, 0));
        assertEquals(View.GONE, view(favorite, R.id.layout_empty).getVisibility());

        list.getChildAt(0).performClick();
        idle();
        assertTrue(mController.get().getTopFragment() instanceof PlayV2Fragment);
    }

    @Test
    public void vaultListsAllTypesFromTheUserTabAndOneTypeWhenAsked() {
        // Two vault channels, of types 0 and 1; the vault opened from the user tab must list both.
        CommonConfig.setVaultChannels(channel(4, "TV", 0));
        CommonConfig.setVaultChannels(channel(5, "MOVIE", 1));
        UserFragment user = openUserTab();
        click(user, R.id.layout_vault);
        VaultFragment all = (VaultFragment) find(VaultFragment.class);
        assertEquals(2, ((RecyclerView) view(all, R.id.recyclerView_vault)).getAdapter().getItemCount());

        // newInstance(1) limits the list to type 1, so only "MOVIE" shows; type 2 has no stored
        // channel, so its screen must show the empty layout.
        all.start(VaultFragment.newInstance(1));
        idle();
        VaultFragment movies = (VaultFragment) mController.get().getTopFragment();
        RecyclerView list = view(movies, R.id.recyclerView_vault);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("MOVIE", title(list, 0));

        movies.start(VaultFragment.newInstance(2));
        idle();
        VaultFragment variety = (VaultFragment) mController.get().getTopFragment();
        assertEquals(View.VISIBLE, view(variety, R.id.layout_empty).getVisibility());
        // iv_back pops the type-2 screen, which must leave the type-1 screen on top.
        click(variety, R.id.iv_back);
        assertTrue(mController.get().getTopFragment() == movies);
    }
}
