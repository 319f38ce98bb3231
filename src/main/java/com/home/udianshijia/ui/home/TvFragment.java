/*
 * Builds one home tab whose content depends on a channel type read from the fragment arguments: a
 * banner carousel, a list of titled channel groups and a popularity list that grows by paging.
 * onBindView wires the views and listeners. initData, pull-to-refresh and retry then call
 * initHomeData, which fills all three lists from one map response. Load-more calls getMoreData to
 * append further popularity pages. Banner page changes, the search hint and whether the page is
 * scrolled past 120 pixels reach other screens as HomeEvent posts on the default EventBus.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bean.HomeAdBean;
import com.home.udianshijia.ui.bean.HomeTitleChannelBean;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.SortEnums;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.adapter.BannerImageAdapter;
import com.home.udianshijia.ui.home.adapter.ChannelHomeAdapter;
import com.home.udianshijia.ui.home.adapter.HomeTitleChannelAdapter;
import com.home.udianshijia.ui.user.FavoriteChannelFragment;
import com.home.udianshijia.ui.user.VaultFragment;
import com.home.udianshijia.utils.CommonConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TvFragment extends BottomItemFragment {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.recyclerView_home)
    RecyclerView recyclerView_home;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerView_recommend;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.layout_function)
    LinearLayoutCompat layout_function;
    @BindView(R.id.tv_all_channel)
    TextView tv_all_channel;
    @BindView(R.id.tv_channel_sort)
    TextView tv_channel_sort;
    @BindView(R.id.tv_channel_vault)
    TextView tv_channel_vault;
    @BindView(R.id.tv_channel_favior)
    TextView tv_channel_favior;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    private ChannelHomeAdapter mChannelHomeAdapter;
    private HomeTitleChannelAdapter mHomeTitleChannelAdapter;
    /**
     * Backs banner clicks: the click listener indexes this list by the carousel position, so it is
     * replaced together with the adapter's data.
     */
    private List<ChannelBean> mBanners = new ArrayList<>();
    private BannerImageAdapter mBannerImageAdapter;
    /**
     * Popularity list shown by mChannelHomeAdapter. A refresh replaces it, and load-more appends
     * to the same instance that was handed to the adapter.
     */
    private List<ChannelBean> mNewOnlineChannels = new ArrayList<>();
    /**
     * Alternates entries: each title group is followed by one native-ad placeholder, so it holds
     * twice as many items as the server's title groups.
     */
    private List<HomeAdBean> mHomeAdList = new ArrayList<>();
    /**
     * Last search hint from the home response. It stays null until the first successful load, and
     * onSupportVisible re-posts it.
     */
    private String mSearchTitle;
    private int mChannelType;
    /**
     * Scroll Y at the last "scrollbar" post, not at every scroll. postScroll compares against it
     * to post only when the 120-pixel line is crossed.
     */
    private int scrollPosition= 0;
    private int mPage = 2;
    /**
     * Running request offset for load-more. A successful refresh with popularity data resets it to
     * 0, and each load-more adds OFFSET before requesting.
     */
    private int mOffset = 0;

    /**
     * Used both as the page size and as the offset step. From a fresh refresh, the first load-more
     * asks with offset 12 and size 12.
     */
    private final static int OFFSET = 12;

    @Override
    public Object setLayout() {
        return R.layout.fragment_tv;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View root) {
        setLoadSir(smartRefreshLayout);
        // getArguments() must be non-null here; newInstance always sets a Bundle for that reason.
        mChannelType = getArguments().getInt("channelType");
        mBannerImageAdapter = new BannerImageAdapter(mBanners);
        mBanner.addBannerLifecycleObserver(mActivity)
                .setAdapter(mBannerImageAdapter).setIndicator(new CircleIndicator(mActivity));
        mBanner.setOnBannerListener((data, position) -> {
            //跳转详情页
            getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mBanners.get(position)));
        });
        // Only page selection matters here. The event is posted just while this tab is the visible
        // one, so hidden tabs' carousels stay silent.
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(isSupportVisible()) {
                    EventBus.getDefault().post(new HomeEvent("banner", true));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For the recommend tab the function row keeps only an 8dp-high invisible strip, which
        // leaves a gap instead of the buttons.
        if(mChannelType == ChannelEnums.RECOMMEND.type()) {
            int margin_top = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
            ViewGroup.LayoutParams lp = layout_function.getLayoutParams();
            lp.height = margin_top;
            layout_function.setLayoutParams(lp);
            layout_function.setVisibility(View.INVISIBLE);
        }
        mHomeTitleChannelAdapter = new HomeTitleChannelAdapter(mActivity, getParentFragments().getSupportDelegate(), mHomeAdList, mChannelType);
        // Vertical scrolling is switched off because both lists sit inside the NestedScrollView.
        // That view does all the scrolling and feeds postScroll.
        recyclerView_home.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_home.setAdapter(mHomeTitleChannelAdapter);
        mChannelHomeAdapter = new ChannelHomeAdapter(mNewOnlineChannels);
        recyclerView_recommend.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_recommend.setAdapter(mChannelHomeAdapter);
        mChannelHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转详情页
            getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mNewOnlineChannels.get(position)));
        });
        mChannelHomeAdapter.addChildClickViewIds(R.id.layout_vault);
        // updateVault runs first, so isVault() below reads the new state. A channel just marked is
        // saved to CommonConfig, and one just unmarked is removed.
        mChannelHomeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.layout_vault) {
                mChannelHomeAdapter.updateVault(position);
                if(mNewOnlineChannels.get(position).isVault()) {
                    CommonConfig.setVaultChannels(mNewOnlineChannels.get(position));
                } else {
                    CommonConfig.removeVaultChannel(mNewOnlineChannels.get(position));
                }
            }
        });
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity).setAccentColor(Color.WHITE));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Refresh reloads the whole home map. Load-more only fetches more popularity items.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initHomeData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getMoreData();
        });
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            postScroll(scrollY);
        });
        // The all-channels entry is hidden, though its click handler is still set.
        tv_all_channel.setVisibility(View.GONE);
        tv_all_channel.setOnClickListener(v -> {
            //所有频道
            getParentFragments().getSupportDelegate().start(AllCategoryFragment.newInstance(mChannelType));
        });
        tv_channel_sort.setOnClickListener(v -> {
            //频道排序
            getParentFragments().getSupportDelegate().start(ChannelSortFragment.newInstance(mChannelType));
        });
        tv_channel_vault.setOnClickListener(v -> {
            //保险库
            getParentFragments().getSupportDelegate().start(VaultFragment.newInstance(mChannelType));
        });
        tv_channel_favior.setOnClickListener(v -> {
            //收藏
            getParentFragments().getSupportDelegate().start(FavoriteChannelFragment.newInstance());
        });
        // The recommend tab shows only the home response's popularity list and never pages.
        if(mChannelType == ChannelEnums.RECOMMEND.type()) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected void initData() {
        // Shows the loading state before the first request. Pull-to-refresh calls initHomeData
        // directly, so it leaves the content on screen.
        showLoading();
        initHomeData();
    }

    //首页数据
    private void initHomeData() {
        RemoteRepository.getInstance().getHomeChannelV2(bindToLifecycle(), mChannelType, new DataResult<Result<Map<String, Object>>>((data, state) -> {
            // The refresh indicator is stopped on both success and failure, before the state is
            // checked.
            smartRefreshLayout.finishRefresh(true);
            if(state.isSuccess()) {
                showContent();
                Map<String, Object> homeData = data.getData();
                // An empty or missing map keeps the current content. showContent has already run,
                // so the page leaves its loading state anyway.
                if(homeData == null || homeData.size() == 0) return;
                //轮播
                List<ChannelBean> banners = GsonUtils.fromJson(GsonUtils.toJson(homeData.get("banner")), new TypeToken<List<ChannelBean>>(){}.getType());
                if(banners != null && banners.size() != 0) {
                    //轮播
                    mBanners = banners;
                    mBannerImageAdapter.setDatas(banners);
                    mBannerImageAdapter.notifyDataSetChanged();
                } else {
                    // With no banners the carousel is hidden. Nothing in this class makes it
                    // visible again.
                    ViewUtils.runOnUiThread(() -> mBanner.setVisibility(View.GONE));
                }
                //搜索
                mSearchTitle = (String) homeData.get("search");
                // The search hint is posted together with the channel type, so a listener can tell
                // which tab it belongs to.
                EventBus.getDefault().post(new HomeEvent("search", mSearchTitle, mChannelType));
                //标题列表
                List<HomeTitleChannelBean> homeTitleChannels = GsonUtils.fromJson(GsonUtils.toJson(homeData.get("titleChannels")), new TypeToken<List<HomeTitleChannelBean>>(){}.getType());
                if(homeTitleChannels != null && homeTitleChannels.size() != 0) {
                    // The list is cleared only when new title groups arrived. Example: 3 groups
                    // give 6 entries, group 1, ad, group 2, ad, group 3, ad.
                    mHomeAdList.clear();
                    for (int i = 0; i < homeTitleChannels.size(); i++) {
                        HomeAdBean homeAdBean = new HomeAdBean();
                        homeAdBean.setChannels(homeTitleChannels.get(i).getChannels());
                        homeAdBean.setTitle(homeTitleChannels.get(i).getTitle());
                        mHomeAdList.add(homeAdBean);
                        HomeAdBean nativeAdBean = new HomeAdBean();
                        nativeAdBean.setType(HomeAdBean.AD_NATIVE);
                        mHomeAdList.add(nativeAdBean);
                    }

                    mHomeTitleChannelAdapter.setNewInstance(mHomeAdList);
                    mHomeTitleChannelAdapter.notifyDataSetChanged();
                }
                //人气
                List<ChannelBean> popularityChannels = GsonUtils.fromJson(GsonUtils.toJson(homeData.get("popularity")), new TypeToken<List<ChannelBean>>(){}.getType());
                if(popularityChannels != null && popularityChannels.size() != 0) {
                    // Paging restarts only when popularity data came back. If it did not, the old
                    // list and offset stay as they were.
                    mPage = 1;
                    mOffset = 0;
                    mNewOnlineChannels = popularityChannels;
                    mChannelHomeAdapter.setNewInstance(mNewOnlineChannels);
                    mChannelHomeAdapter.notifyDataSetChanged();
                }
            } else {
                showNetError();
            }
        }));
    }

    //加载更多
    private void getMoreData() {
        // mOffset advances before the request is sent, and goes back if it fails.
        mOffset = mOffset + OFFSET;
        RemoteRepository.getInstance().findChannelsByType(bindToLifecycle(), mChannelType, mOffset, OFFSET, SortEnums.POPULARITY.type(), new ArrayList<>(), new DataResult<Result<PageBean<Object>>>((data, state) -> {
            // The footer is stopped before parsing, whatever the result.
            smartRefreshLayout.finishLoadMore(true);
            if(state.isSuccess()) {
                String json = GsonUtils.toJson(data.getData());
                // The response is parsed in two steps: first the page wrapper, then its records
                // through a TypeToken, as in initHomeData.
                PageBean pageBean = GsonUtils.fromJson(json, PageBean.class);
                if(pageBean != null) {
                    mPage = pageBean.getCurrent();
                    List<ChannelBean> records = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>(){}.getType());
                    // An empty page appends nothing, but the advanced offset is kept, so the next
                    // load-more asks further on.
                    if(records != null && records.size() != 0) {
                        mNewOnlineChannels.addAll(records);
                        mChannelHomeAdapter.setNewInstance(mNewOnlineChannels);
                        mChannelHomeAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // The failed items are asked for again by the next load-more.
                mOffset = mOffset - OFFSET;
            }
        }));
    }

    private void postScroll(int scrollY) {
        // 120 pixels is the threshold. Example: from 0, scrolling to 150 posts false and stores
        // 150. Scrolling on to 200 posts nothing. Coming back to 100 posts true and stores 100.
        if(scrollY > 120 && scrollPosition <= 120) {
            EventBus.getDefault().post(new HomeEvent("scrollbar", false));
            scrollPosition = scrollY;
        } else if(scrollY <= 120 && scrollPosition > 120) {
            EventBus.getDefault().post(new HomeEvent("scrollbar", true));
            scrollPosition = scrollY;
        } else if(scrollY == 0) {
            EventBus.getDefault().post(new HomeEvent("scrollbar", true));
            scrollPosition = scrollY;
        }
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        initData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resetting to 0 makes the current position count as a crossing. A page scrolled past 120
        // posts false on show, one at the top posts true, and one between 1 and 120 posts nothing.
        scrollPosition = 0;
        if(null != scrollView) {
            postScroll(scrollView.getScrollY());
        }
        // Re-announces this tab's search hint each time it becomes visible, so the shared search
        // bar follows the active tab.
        EventBus.getDefault().post(new HomeEvent("search", mSearchTitle, mChannelType));
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The same reset runs on hide, so the scroll state is posted again from the current
        // position.
        scrollPosition = 0;
        if(null != scrollView) {
            postScroll(scrollView.getScrollY());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static TvFragment newInstance() {
        // No channelType in the arguments: the tab reads 0, as from a pager bundle without it.
        TvFragment fragment = new TvFragment();
        // An empty Bundle rather than none, so getArguments() in onBindView does not return null.
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
