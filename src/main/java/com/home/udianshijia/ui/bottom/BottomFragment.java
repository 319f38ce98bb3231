/*
 * Fills the base bottom bar with two tabs, home and then user, and starts on the home tab. It also
 * supplies the highlight colour and per-tab icon arrays.
 */
package com.home.udianshijia.ui.bottom;

import androidx.core.content.ContextCompat;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.user.UserFragment;

import java.util.LinkedHashMap;

public class BottomFragment extends BaseBottomFragment {

    @Override
    public LinkedHashMap<BottomTabBean, BottomItemFragment> setItems(BottomItemBuilder builder) {
        final LinkedHashMap<BottomTabBean, BottomItemFragment> items = new LinkedHashMap<>();
        // Insertion order fixes the indices: home is index 0, the tab the "go_home" event and
        // setIndexFragment target.
        items.put(new BottomTabBean(R.drawable.tab_home_select, getString(R.string.tab_home)), HomeFragment.newInstance());
        items.put(new BottomTabBean(R.drawable.tab_my_un_select, getString(R.string.tab_user)), UserFragment.newInstance());

        return items;
    }

    @Override
    public int setClickColor() {
        // Returns a resolved colour, never 0, so it replaces the base class's default highlight
        // colour.
        return ContextCompat.getColor(mActivity, R.color.main_color);
    }

    @Override
    public int[] setClickIcon() {
        // Both icon arrays are indexed by tab position and must follow the setItems order.
        return new int[]{R.drawable.tab_home_select, R.drawable.tab_my_select};
    }

    @Override
    public int[] setDefaultIcon() {
        return new int[]{R.drawable.tab_home_un_select, R.drawable.tab_my_un_select};
    }

    public static BottomFragment newInstance() {
        return new BottomFragment();
    }

    @Override
    public int setIndexFragment() {
        return 0;
    }

}
