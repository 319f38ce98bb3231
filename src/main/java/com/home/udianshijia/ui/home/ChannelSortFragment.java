/*
 * Shows one channel type's list in hot order, a page at a time, with pull-to-refresh and
 * load-more. newInstance stores the type in the arguments, and onBindView reads it back before it
 * wires the views and asks for the first page. initData is the single entry point for every fetch.
 * It moves mPage, requests that page and, in its callback, either replaces or extends mChannels
 * and hands the list to the adapter. Retry after an error goes back through initData with the page
 * state left by the failure. While the fragment is shown, the status bar uses light mode.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.enums.SortEnums;
import com.home.udianshijia.ui.home.adapter.ChannelSortAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelSortFragment extends ProxyFragment {

    @BindView(R.id.smartRefreshLayout_rank)
    SmartRefreshLayout smartRefreshLayout_rank;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.recyclerView_sort)
    RecyclerView recyclerView_sort;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Read from the "type" argument and passed to both the search screen and every fetch.
     */
    private int mChannelType = 0;
    /**
     * Page size: each request asks for 20 records.
     */
    private static final int OFFSET = 20;
    private ChannelSortAdapter mChannelSortAdapter;
    /**
     * One-based page counter. It is reset to 1 on refresh, bumped on load-more, overwritten by the
     * server's current page on success and stepped back after a failed load-more.
     */
    private int mPage = 0;
    /**
     * Replaced by the first page's list and appended to for later pages. The adapter is re-pointed
     * at it after each change, so click positions index this same list.
     */
    private List<ChannelBean> mChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_channel_sort;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Only set when the fragment was built through newInstance, which writes the same "type"
        // key.
        mChannelType = getArguments().getInt("type");
        setLoadSir(smartRefreshLayout_rank);
        showLoading();

        iv_back.setOnClickListener(v -> pop());

        iv_search.setOnClickListener(v -> start(SearchFragment.newInstance(mChannelType, getString(R.string.qing_yu_nian))));


        initData(true);
        mChannelSortAdapter = new ChannelSortAdapter(mChannels);
        recyclerView_sort.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_sort.setAdapter(mChannelSortAdapter);
        mChannelSortAdapter.setOnItemClickListener((adapter, view, position) -> {
            start(PlayV2Fragment.newInstance(mChannels.get(position)));
        });
        smartRefreshLayout_rank.setRefreshHeader(new ClassicsHeader(mActivity));
        smartRefreshLayout_rank.setRefreshFooter(new ClassicsFooter(mActivity));
        smartRefreshLayout_rank.setOnRefreshListener(r -> {
            initData(true);
        });
        smartRefreshLayout_rank.setOnLoadMoreListener(l -> {
            initData(false);
        });
    }

    /**
     * isHeader true reloads page 1, and false asks for the next page. Example: with page 2 shown,
     * load-more asks for 3, and if that fails mPage returns to 2.
     */
    private void initData(boolean isHeader) {
        if (isHeader) {
            mPage = 1;
        } else {
            mPage++;
        }
        // The refresh or load-more indicator that started this call is finished before the state
        // is checked, so it stops on failure as well.
        RemoteRepository.getInstance().findChannelsBySortTypeV2(bindToLifecycle(), mChannelType, mPage, OFFSET, SortEnums.HOT.des(), new DataResult<>((result, state) -> {
            if (isHeader) {
                smartRefreshLayout_rank.finishRefresh(true);
            } else {
                smartRefreshLayout_rank.finishLoadMore(true);
            }
            if (state.isSuccess()) {
                // The untyped data is serialized and parsed again to get a PageBean, and its
                // records are converted to List<ChannelBean> through a TypeToken.
                PageBean pageBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                if (pageBean != null) {
                    // The server's current page replaces the local count.
                    mPage = pageBean.getCurrent();
                    List<ChannelBean> records = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                    }.getType());
                    if (records != null) {
                        if (isHeader) {
                            showContent();
                            mChannels = records;
                        } else {
                            // A retried load-more comes after the error view.
                            showContent();
                            mChannels.addAll(records);
                        }
                        // The first three entries are numbered 1, 2, 3. Lists shorter than three
                        // get no numbering.
                        if (mChannels.size() >= 3) {
                            mChannels.get(0).setSort(1);
                            mChannels.get(1).setSort(2);
                            mChannels.get(2).setSort(3);
                        }
                        mChannelSortAdapter.setNewInstance(mChannels);
                        mChannelSortAdapter.notifyDataSetChanged();
                    } else {
                        // Only an empty first page shows the empty view. An empty later page
                        // leaves the list as it is.
                        if (mPage == 1) {
                            showEmpty();
                        }
                    }
                } else {
                    if (mPage == 1) {
                        showEmpty();
                    }
                }
            } else {
                // A failed load-more leaves mPage at the page before it, so the retry asks for it again.
                if (!isHeader) {
                    mPage--;
                }
                showNetError();
            }
        }));
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        showLoading();
        // mPage == 1 retries as a refresh. Otherwise mPage still holds the last good page after
        // the decrement, so load-more asks for the page after it. If the very first load-more
        // fails, mPage is back at 1 and the retry reloads page 1.
        initData(mPage == 1);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Light status bar while shown. onSupportInvisible turns it off again.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    public static ChannelSortFragment newInstance(int type) {
        ChannelSortFragment fragment = new ChannelSortFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

}
