/*
 * Hosts the downloads screen: a ViewPager with a finished tab and an in-progress tab, a back
 * button and an edit/cancel toggle. Edit mode is shared with the tab pages through DownLoadEvent
 * messages on EventBus: this fragment posts enter and exit events and listens for events that
 * relabel, hide or show the toggle. The "download_ui" argument picks the start tab and the way
 * out: with it the in-progress tab opens first and leaving replaces this screen with
 * BottomFragment; without it the finished tab opens and leaving pops. While editing, back only
 * leaves edit mode.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.event.DownLoadEvent;
import com.home.udianshijia.ui.home.adapter.SearchTabFragmentAdapter;
import com.home.udianshijia.utils.DensityUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载列表：已完成、下载中
 */

public class DownLoadListFragment extends ProxyFragment {
    private static final String TAG = "DownLoadListFragment";

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.viewpagertab)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.tv_edit)
    TextView tv_edit;

    /**
     * Tab titles in page order; initTab appends to it, and its size drives the page limit, the tab
     * widths and the loops over tab views.
     */
    private List<String> mTabTitles = new ArrayList<>();
    /**
     * Read from the arguments in initTab; only the exact value "download_ui" changes the start tab
     * and the way out.
     */
    private String fragment_flag;

    @Override
    public Object setLayout() {
        return R.layout.fragment_download_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        BarUtils.setStatusBarLightMode(mActivity, true);
        // Registered here and unregistered only in onDestroy, so the toggle follows events even
        // while another fragment covers this one.
        EventBus.getDefault().register(this);
        iv_back.setOnClickListener(v -> {
            // The toggle's text is the only record of edit mode: the edit label means not editing.
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                if ("download_ui".equals(fragment_flag)) {
                    startWithPop(BottomFragment.newInstance());
                } else {
                    pop();
                }
            } else {
                EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));
                tv_edit.setText(R.string.edit);
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relabels the toggle first and then tells the pages, posting enter or exit to
                // match the new label.
                if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                    tv_edit.setText(R.string.cancel);
                    EventBus.getDefault().post(new DownLoadEvent("download_enter_edit"));
                } else {
                    tv_edit.setText(R.string.edit);
                    EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));
                }
            }
        });
        initTab();
    }

    private void initTab() {
        mTabTitles.add(getString(R.string.download_finish));
        mTabTitles.add(getString(R.string.downloading));
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        // Only the page classes are kept; the pager builds its own page instances from them, so
        // the instances made here are not used.
        FragmentPagerItem finishPagerItem = FragmentPagerItem.of(mTabTitles.get(0), DownLoadFinishFragment.newInstance().getClass());
        FragmentPagerItem downloadingPagerItem = FragmentPagerItem.of(mTabTitles.get(1), DownLoadingFragment.newInstance().getClass());
        creator.add(finishPagerItem);
        creator.add(downloadingPagerItem);
        SearchTabFragmentAdapter searchTabFragmentAdapter = new SearchTabFragmentAdapter(getChildFragmentManager(), creator.create());
        searchTabFragmentAdapter.notifyDataSetChanged();
        viewPager.setAdapter(searchTabFragmentAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragment_flag = bundle.getString("download_ui");
            if ("download_ui".equals(fragment_flag)) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            viewPager.setCurrentItem(0);
        }
        // With two titles this keeps both pages loaded while either is shown.
        viewPager.setOffscreenPageLimit(mTabTitles.size());
        mSmartTabLayout.setViewPager(viewPager);
        // Here the list always holds two titles, so tabs are never spread evenly and alterTab sets
        // their widths.
        if (mTabTitles.size() == 4) {
            mSmartTabLayout.setDistributeEvenly(true);
        } else {
            mSmartTabLayout.setDistributeEvenly(false);
        }
        alterTab(viewPager.getCurrentItem());
        // Tab clicks and page changes both restyle the headers through alterTab.
        mSmartTabLayout.setOnTabClickListener(position -> alterTab(position));
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                alterTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Leaves edit mode on every tab change, then sizes and styles the headers. Widths split the
     * screen into two more slots than titles, each minus a 16dp margin: with a 1080-pixel screen
     * and a 48-pixel margin, 4 slots give (1080 - 192) / 4 = 222 pixels per tab. Every title is
     * first set to title_1, then the selected one turns 18sp, bold and main_color, and the others
     * 15sp and regular.
     */
    private void alterTab(int position) {
        EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));
        int tabCount = mTabTitles.size() + 2;
        int screenWidth = ScreenUtils.getScreenWidth();
        int marginPx = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_16);
        int tabItemWidth = (screenWidth - (marginPx * tabCount)) / tabCount;
        alterTopColor(ContextCompat.getColor(mActivity, R.color.title_1));
        for (int i = 0; i < mTabTitles.size(); i++) {
            View tabAt = mSmartTabLayout.getTabAt(i);
            TextView textView_title = tabAt.findViewById(R.id.tv_title);
            if (mTabTitles.size() <= 5) {
                ViewGroup.LayoutParams layoutParams = tabAt.getLayoutParams();
                layoutParams.width = tabItemWidth;
                tabAt.setLayoutParams(layoutParams);
            }
            if (position == i) {
                // Pixel sizes are converted back to sp because setTextSize with one argument takes
                // sp.
                textView_title.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_18)));
                textView_title.setTypeface(Typeface.DEFAULT_BOLD);
                textView_title.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color));
            } else {
                textView_title.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_15)));
                textView_title.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    private void alterTopColor(int color) {
        for (int i = 0; i < mTabTitles.size(); i++) {
            View tabAt = mSmartTabLayout.getTabAt(i);
            TextView textView_title = tabAt.findViewById(R.id.tv_title);
            textView_title.setTextColor(color);
        }
    }

    /**
     * Lets the pages drive the toggle: set_edit and set_cancel change its label, and so the mode
     * the back handlers read; hide and show change its visibility, and INVISIBLE keeps its space.
     * The exit event this fragment posts itself also comes back here and resets the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadEvent event) {
        String eventType = event.getType();

        switch (eventType) {
            // 退出【编辑】
            case "download_exit_edit":
                tv_edit.setText(R.string.edit);
                break;
            case "download_set_edit":
                tv_edit.setText(R.string.edit);
                break;
            case "download_set_cancel":
                tv_edit.setText(R.string.cancel);
                break;
            case "download_hide_edit":
                tv_edit.setVisibility(View.INVISIBLE);
                break;
            case "download_show_edit":
                tv_edit.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
            if ("download_ui".equals(fragment_flag)) {
                startWithPop(BottomFragment.newInstance());
                return true;
            }
            return false;
        } else {
            EventBus.getDefault().post(new DownLoadEvent("download_exit_edit"));
            return true;
        }
    }

    /**
     * A null downloadUI is stored as null, which initTab treats like any value other than
     * "download_ui".
     */
    public static DownLoadListFragment newInstance(String downloadUI) {
        DownLoadListFragment fragment = new DownLoadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("download_ui", downloadUI);
        fragment.setArguments(bundle);
        return fragment;
    }
}
