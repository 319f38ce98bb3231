/*
 * Builds a bottom tab bar and switches between child fragments, one per tab. In onCreate the
 * subclass's setItems map is copied and split into two parallel lists, so that index i pairs a tab
 * bean with its fragment in map insertion order. onBindView inflates one tab view per entry and
 * tags it with its index. It then either loads every fragment as a root or, after a restore,
 * rebinds the restored child fragments by class. Tab clicks and the "go_home" BottomEvent both
 * recolour the bar through changColorAndIcon, show the target while hiding the current fragment,
 * and then update mCurrentFragment and BottomTabManager.
 */
package com.home.udianshijia.ui.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.event.BottomEvent;
import com.home.udianshijia.utils.BottomTabManager;
import com.home.udianshijia.utils.CommonConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBottomFragment extends ProxyFragment implements View.OnClickListener {
    private LinearLayoutCompat mBottomBar;
    /**
     * Parallel to BOTTOM_FRAGMENTS: the same index i names one tab's bean and its fragment, and
     * each tab view's tag holds that index.
     */
    private final ArrayList<BottomTabBean> BOTTOM_TAB_BEANS = new ArrayList<>();
    private final ArrayList<BottomItemFragment> BOTTOM_FRAGMENTS = new ArrayList<>();
    /**
     * A LinkedHashMap keeps the subclass's insertion order, which becomes the tab order from left
     * to right.
     */
    private final LinkedHashMap<BottomTabBean, BottomItemFragment> ITEMS = new LinkedHashMap<>();
    /**
     * Index of the tab shown now; a switch uses it to find the fragment to hide.
     */
    private int mCurrentFragment = 0;

    private int mDefaultIcon;
    private int mClickedIcon;
    private int mClickedColor;
    private int mIndexFragment = 0;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    public abstract LinkedHashMap<BottomTabBean, BottomItemFragment> setItems(BottomItemBuilder builder);

    public abstract int[] setDefaultIcon();

    public abstract int[] setClickIcon();

    public abstract int setClickColor();

    public abstract int setIndexFragment();

    @Override
    public Object setLayout() {
        return R.layout.fragment_base_bottom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用默认值，子类返回0时不覆盖
        mClickedColor = R.color.main_color;
        mClickedIcon = R.drawable.tab_home_select;
        mIndexFragment = setIndexFragment();
        if (setClickColor() != 0) {
            mClickedColor = setClickColor();
        }

        /**
         * 这部分为初始化item逻辑,Tab和Fragment在这里找到对应关系
         */
        BottomItemBuilder builder = BottomItemBuilder.builder();
        final LinkedHashMap<BottomTabBean, BottomItemFragment> items = setItems(builder);
        // HashMap.putAll throws on a null map, so setItems must return a map even when it has no
        // tabs.
        ITEMS.putAll(items);
        for (Map.Entry<BottomTabBean, BottomItemFragment> item : ITEMS.entrySet()) {
            final BottomTabBean key = item.getKey();
            final BottomItemFragment value = item.getValue();
            BOTTOM_TAB_BEANS.add(key);
            BOTTOM_FRAGMENTS.add(value);
        }
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mBottomBar = rootView.findViewById(R.id.bottom_bar);
        final int size = ITEMS.size();
        for (int i = 0; i < size; i++) {
            // Inflating with mBottomBar as root appends the new tab view, so getChildAt(i) returns
            // it only while the bar holds nothing but these tab views.
            LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_tab, mBottomBar);
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            item.setTag(i);
            item.setOnClickListener(this);
            // Child 0 is taken as the icon and child 1 as the title, following the item_bottom_tab
            // layout.
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);

            final BottomTabBean tabBean = BOTTOM_TAB_BEANS.get(i);
            itemIcon.setImageResource(tabBean.getIcon());
            itemTitle.setText(tabBean.getTitle());

            // Only the starting tab gets the highlight here; later highlighting goes through
            // changColorAndIcon.
            if (i == mIndexFragment) {
                itemIcon.setImageResource(mClickedIcon);
                itemTitle.setTextColor(mClickedColor);
            }
        }

        final ISupportFragment[] SUPPORT_FRAGMENTS = BOTTOM_FRAGMENTS.toArray(new ISupportFragment[size]);
        if (savedInstanceState == null) {
            // Fragmentation adds all tab fragments to the container at once and shows only the one
            // at mIndexFragment; a switch later just shows one and hides another.
            getSupportDelegate().loadMultipleRootFragment(R.id.bottom_bar_delegate_container, mIndexFragment, SUPPORT_FRAGMENTS);
        } else {
            // Restored: the saved tab fragments are back in the child manager, so the tabs drive them, and the
            // one not hidden is the current tab.
            for (Fragment restored : getChildFragmentManager().getFragments()) {
                // Matching is by class, so if two tabs used the same fragment class, each restored
                // instance of it would be written into both slots.
                for (int i = 0; i < size; i++) {
                    if (restored.getClass() == BOTTOM_FRAGMENTS.get(i).getClass()) {
                        BOTTOM_FRAGMENTS.set(i, (BottomItemFragment) restored);
                        // The single visible restored fragment becomes the current tab and takes
                        // the highlight.
                        if (!restored.isHidden()) {
                            mCurrentFragment = i;
                            changColorAndIcon(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts every tab back to its default icon and the title_1 colour; with an empty default-icon
     * array it returns early and leaves the old highlight in place.
     */
    private void resetColorAndIcon() {
        int childCount = mBottomBar.getChildCount();
        if (setDefaultIcon().length == 0) return;
        for (int i = 0; i < childCount; i++) {
            mDefaultIcon = setDefaultIcon()[i];
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            ((AppCompatImageView) item.getChildAt(0)).setImageResource(mDefaultIcon);
            ((AppCompatTextView) item.getChildAt(1)).setTextColor(getResources().getColor(R.color.title_1));
        }
    }

    /**
     * 高亮颜色和图标的切换
     */
    public void changColorAndIcon(int index) {
        //先把所有复原
        resetColorAndIcon();
        // With an empty click-icon array, mClickedIcon keeps its last value, so every tab gets the
        // same highlight icon.
        if (setClickIcon().length != 0)
            mClickedIcon = setClickIcon()[index];
        final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(index);
        ((AppCompatImageView) item.getChildAt(0)).setImageResource(mClickedIcon);
        ((AppCompatTextView) item.getChildAt(1)).setTextColor(mClickedColor);

    }

    /**
     * 设置当前fragment的索引
     */
    public void setCurrentFragment(int currentFragment) {
        // Only moves the index; it neither changes which fragment is visible nor recolours the
        // bar.
        mCurrentFragment = currentFragment;
    }

    /**
     * 底部TAB点击事件
     */
    @Override
    public void onClick(View v) {
        // The tag is the tab index set in onBindView.
        final int index = (int) v.getTag();
        // Tapping the tab that is already current does nothing.
        if (index != mCurrentFragment) {
            changColorAndIcon(index);
            // mCurrentFragment is still the old index here, which picks the fragment to hide, so
            // it must be updated only after this call.
            getSupportDelegate().showHideFragment(BOTTOM_FRAGMENTS.get(index), BOTTOM_FRAGMENTS.get(mCurrentFragment));

            mCurrentFragment = index;
            BottomTabManager.getInstance().setTabIndex(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BottomEvent event) {
        final String type = event.getType();
        switch (type) {
            // Always goes to tab 0; any other event type falls through the switch unhandled.
            case "go_home":
                changColorAndIcon(0);
                getSupportDelegate().showHideFragment(BOTTOM_FRAGMENTS.get(0), BOTTOM_FRAGMENTS.get(mCurrentFragment));

                mCurrentFragment = 0;
                BottomTabManager.getInstance().setTabIndex(0);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so BottomEvents reach this fragment
        // only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Called each time this fragment becomes visible to the user again.
        CommonConfig.getPlayInsertAdResidueCount();
    }

}
