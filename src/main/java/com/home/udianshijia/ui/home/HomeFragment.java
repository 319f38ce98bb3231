/*
 * Builds the home screen's tab pager from tab categories fetched remotely, one TvFragment page per
 * category with the category's param as its channelType. initData shows the loading state, then
 * content, empty or network-error views; on success initTab builds the pager and tab strip, and
 * alterTab then restyles the tabs on every click or page change. HomeEvent messages, received only
 * between onStart and onStop, change the top bar background, the search hint and the light or dark
 * look of the bar. The search, history and download buttons open their screens through the parent
 * fragment's delegate.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.adapter.FragmentItemPagerAdapter;
import com.home.udianshijia.ui.user.HistoryChannelFragment;
import com.home.udianshijia.utils.BackgroundUtils;
import com.home.udianshijia.utils.DensityUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BottomItemFragment {

    @BindView(R.id.bg_bar)
    View bg_bar;

    @BindView(R.id.viewpagertab)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.layout_bar)
    LinearLayoutCompat layout_bar;

    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.iv_app)
    ImageView iv_app;

    @BindView(R.id.iv_channel_history)
    ImageView iv_channel_history;
    @BindView(R.id.iv_channel_download)
    ImageView iv_channel_download;

    /**
     * Categories behind the tabs, in tab order; it stays empty until a load succeeds with data.
     */
    private List<TabCategory> mTabTitles = new ArrayList<>();
    private boolean mIsHaveTop = true;
    /**
     * Index of the selected page, handed to SearchFragment; onPageSelected keeps it current.
     */
    private int mCurrentPosition = 0;

    @Override
    public Object setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View inflate) {
        setLoadSir(viewPager);
        // 搜索
        tv_search.setOnClickListener(v -> {
            // The search hint currently shown is passed along with the selected tab index.
            getParentFragments().getSupportDelegate().start(SearchFragment.newInstance(mCurrentPosition, tv_search.getText().toString()));
        });

        // 历史记录
        iv_channel_history.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(HistoryChannelFragment.newInstance());
        });
        // 下载列表
        iv_channel_download.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(DownLoadListFragment.newInstance(null));
        });
    }

    @Override
    protected void initData() {
        showLoading();

        // 获取数据
        RemoteRepository.getInstance().getTabCategoryV2(bindToLifecycle(), new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                // The data is serialised and parsed again to turn whatever type getData returns
                // into a typed List<TabCategory>.
                List<TabCategory> data = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), new TypeToken<List<TabCategory>>() {
                }.getType());
                // A null or empty list counts as empty, so initTab runs only with at least one
                // tab, which alterTab needs because it divides by the tab count.
                if (null != data && !data.isEmpty()) {
                    showContent();
                    mTabTitles = data;
                    initTab();
                } else {
                    showEmpty();
                }
            } else {
                showNetError();
            }
        }));
    }


    private void initTab() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        for (TabCategory category : mTabTitles) {
            Bundle bundle = new Bundle();
            // Each page gets its category through this channelType argument; the search event is
            // later matched against the same value.
            bundle.putInt("channelType", category.getParam());
            // Only the class is used; the pager creates the page itself from the class and the
            // bundle.
            creator.add(FragmentPagerItem.of(category.getTitle(), TvFragment.newInstance().getClass(), bundle));
        }
        FragmentItemPagerAdapter adapter = new FragmentItemPagerAdapter(getChildFragmentManager(), 1, creator.create());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The limit equals the tab count, so every page stays loaded once it has been created.
        viewPager.setOffscreenPageLimit(mTabTitles.size());


        mSmartTabLayout.setViewPager(viewPager);
        // 设置平均分
        if (mTabTitles.size() == 4) {
            mSmartTabLayout.setDistributeEvenly(true);
        } else {
            mSmartTabLayout.setDistributeEvenly(false);
        }
        // Styles the tabs once for the first page, since no selection event has fired yet.
        alterTab(viewPager.getCurrentItem());

        mSmartTabLayout.setOnTabClickListener(this::alterTab);
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                alterTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void alterTab(int position) {
        // Each tab gets an equal share of the screen after one dp_16 is subtracted per tab.
        // Example: a 1080 px screen, dp_16 at 48 px and 4 tabs give (1080 - 192) / 4 = 222 px per
        // tab.
        int widthTab = (ScreenUtils.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_16) * mTabTitles.size()) / mTabTitles.size();
        for (int i = 0; i < mTabTitles.size(); i++) {
            View tabAt = mSmartTabLayout.getTabAt(i);
            TextView tab_title_tv = tabAt.findViewById(R.id.tv_title);
            // 标签不超过5个时平均分配宽度
            if (mTabTitles.size() <= 5) {
                ViewGroup.LayoutParams layoutParams = tabAt.getLayoutParams();
                layoutParams.width = widthTab;
                tabAt.setLayoutParams(layoutParams);
            }

            if (position == i) {
                // The dimension comes back in pixels and setTextSize(float) takes sp, so px2sp
                // converts it back; the selected tab is larger and bold.
                tab_title_tv.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_18)));
                tab_title_tv.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tab_title_tv.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_15)));
                tab_title_tv.setTypeface(Typeface.DEFAULT);
            }

        }
    }

    /**
     * Recolours every tab title and leaves the size and weight set by alterTab as they are.
     */
    private void alterTopColor(int titleColor) {
        for (int i = 0; i < mTabTitles.size(); i++) {
            View tabAt = mSmartTabLayout.getTabAt(i);
            TextView tab_title_tv = tabAt.findViewById(R.id.tv_title);

            tab_title_tv.setTextColor(titleColor);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeEvent event) {
        String type = event.getType();
        switch (type) {
            case "banner":
                // Bar changes are skipped while this page is not visible.
                if (isSupportVisible()) {
                    bg_bar.setBackgroundResource(BackgroundUtils.getBackgroundBar());
                }
                break;
            case "search":
                String searchTitle = (String) event.getMessage();
                int searchChannelType = (int) event.getExtra();
                // Only the selected tab's title is shown; the extra is the posting tab's channel type.
                if (!TextUtils.isEmpty(searchTitle) && !mTabTitles.isEmpty()
                        && mTabTitles.get(viewPager.getCurrentItem()).getParam() == searchChannelType) {
                    // Example: when the selected tab's param is 2, an event with extra 2 sets this
                    // title, while one with extra 3 leaves the hint as it was.
                    tv_search.setText(searchTitle);
                }
                break;
            case "scrollbar":
                // The message flag picks the look: true gives a transparent bar with white
                // content, false a white bar with dark content.
                boolean isShow = (boolean) event.getMessage();
                if (isSupportVisible()) {
                    if (isShow) {
                        // 背景透明
                        layout_bar.setBackgroundColor(Color.TRANSPARENT);
                        // 设置状态栏字体颜色为白色
                        BarUtils.setStatusBarLightMode(mActivity, false);

                        // 滚动之后...在透明背景的情况下：以下字体颜色白色
                        // 顶部tab字体颜色为白色
                        alterTopColor(getResources().getColor(R.color.white));
                        // 搜索框为半透明背景
                        tv_search.setBackgroundResource(R.drawable.shape_home_search_white);
                        // logo文字
                        iv_app.setImageResource(R.drawable.logo_white);
                        // 下载按钮gray
                        iv_channel_download.setImageResource(R.drawable.ic_download_gray);
                        // 播放记录按钮gray
                        iv_channel_history.setImageResource(R.drawable.ic_channel_history_gray);
                    } else {
                        // 背景白色
                        layout_bar.setBackgroundColor(Color.WHITE);
                        // Light mode gives dark status bar icons so they show on the white bar.
                        BarUtils.setStatusBarLightMode(mActivity, true);

                        // 滚动之后...在白色背景的情况下：以下字体颜色黑色
                        // 顶部tab字体颜色为黑色
                        alterTopColor(getResources().getColor(R.color.title_1));
                        // 搜索框为灰色背景
                        tv_search.setBackgroundResource(R.drawable.shape_home_search_gray);
                        // logo文字为蓝色
                        iv_app.setImageResource(R.drawable.logo_blue);
                        // 下载按钮black
                        iv_channel_download.setImageResource(R.drawable.ic_download_black);
                        // 播放记录按钮black
                        iv_channel_history.setImageResource(R.drawable.ic_channel_history_back);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        LogUtils.eTag("XDD", "onRetryBtnClick");
        // Retry reruns the full load, which rebuilds the tabs when it succeeds.
        initData();
    }

    @Override
    public void onStart() {
        // 注册事件
        super.onStart();
        // Events are received only while the fragment is started, so anything posted while it is
        // stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // 解除注册事件
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the page becomes visible the status bar leaves light mode, whatever the last
        // scrollbar event chose.
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
