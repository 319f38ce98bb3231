/*
 * Opened with a channel type, it requests that type's filter rows and the first page of channels
 * at the same time. mChoices is shared with ChannelCategoryAdapter, whose callback reloads page 1,
 * and initData reads the four filter values from that map. Pull-up loads the next page, and
 * tapping a channel opens PlayV2Fragment. The LoadSir state follows the channel request only; a
 * failed category request just leaves the rows empty.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.ChannelCategoryAdapter;
import com.home.udianshijia.ui.home.adapter.SearchChannelAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部分类：每行一个分类（排序、地区、类型、年份），选中的值作为 findChannelsByCategoryV2 的条件，结果分页加载。
 */
public class AllCategoryFragment extends ProxyFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView_data)
    RecyclerView recyclerView_data;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView_channel)
    RecyclerView recyclerView_channel;

    private static final int OFFSET = 20;
    private int mChannelType;
    /**
     * Last page the server reported as loaded; load-more asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * Chosen value per category key (sort, region, plot, year); a key without a value is not
     * filtered.
     */
    private Map<String, String> mChoices = new HashMap<>();
    private ChannelCategoryAdapter mChannelCategoryAdapter;
    private SearchChannelAdapter mChannelAdapter;
    /**
     * Replaced on a page-1 load and appended to on load-more; the click listener reads this field,
     * so positions match whichever list is current.
     */
    private List<ChannelBean> mChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_channel_all_category;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // 白色页面：状态栏深色图标
        BarUtils.setStatusBarLightMode(mActivity, true);
        // The arguments come from newInstance; without them getArguments() is null and this line
        // throws.
        mChannelType = getArguments().getInt("channelType");
        tv_title.setText(ChannelEnums.getDesByType(mChannelType));
        iv_back.setOnClickListener(v -> pop());
        // The show calls below take effect only once this registration has run.
        setLoadSir(smartRefreshLayout);

        // The callback restarts from page 1 with whatever mChoices holds at that moment; the
        // adapter gets this same map instance.
        mChannelCategoryAdapter = new ChannelCategoryAdapter(new ArrayList<>(), mChoices, () -> {
            showLoading();
            initData(true);
        });
        recyclerView_data.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_data.setAdapter(mChannelCategoryAdapter);

        mChannelAdapter = new SearchChannelAdapter(mChannels);
        recyclerView_channel.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_channel.setAdapter(mChannelAdapter);
        mChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            start(PlayV2Fragment.newInstance(mChannels.get(position)));
        });
        // Pull-down refresh is off, so a filter change is the only way back to page 1 short of a
        // retry.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        smartRefreshLayout.setOnLoadMoreListener(l -> initData(false));

        // The two requests run in parallel and may answer in either order; only the channel answer
        // changes the LoadSir state.
        showLoading();
        initCategory();
        initData(true);
    }

    //分类
    private void initCategory() {
        RemoteRepository.getInstance().getChannelCategoryV2(bindToLifecycle(), mChannelType, new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                // On failure the rows stay as they were; onRetryBtnClick asks again.
                mChannelCategoryAdapter.setNewInstance(result.getData());
            }
        }));
    }

    //节目，isHeader 为 true 时从第一页重新加载
    private void initData(boolean isHeader) {
        // e.g. once page 2 has loaded, mPage is 2 and load-more asks for 3; a filter change or a
        // retry asks for 1 whatever mPage is.
        int page = isHeader ? 1 : mPage + 1;
        RemoteRepository.getInstance().findChannelsByCategoryV2(bindToLifecycle(), mChannelType, page, OFFSET,
                mChoices.get("sort"), mChoices.get("region"), mChoices.get("plot"), mChoices.get("year"), new DataResult<>((result, state) -> {
                    smartRefreshLayout.finishLoadMore(true);
                    if (state.isSuccess()) {
                        // data arrives untyped, so it is written back to JSON and read again as
                        // PageBean, then its records are read once more as a List<ChannelBean>.
                        PageBean pageBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                        // Taken from the server's answer rather than from the page that was
                        // requested.
                        mPage = pageBean.getCurrent();
                        List<ChannelBean> records = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                        }.getType());
                        if (isHeader) {
                            mChannels = records;
                        } else {
                            mChannels.addAll(records);
                        }
                        mChannelAdapter.setNewInstance(mChannels);
                        // A page-1 load with no match shows the empty view; a load-more that adds
                        // nothing still shows content, because the list is not empty.
                        if (mChannels.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    } else {
                        // Any failure, on page 1 or on load-more, puts the network-error view over
                        // the list; its retry goes through onRetryBtnClick.
                        showNetError();
                    }
                }));
    }

    @Override
    protected void onRetryBtnClick() {
        // Retry reloads the categories too, since their request may have failed without any
        // visible sign.
        super.onRetryBtnClick();
        showLoading();
        initCategory();
        initData(true);
    }

    public static AllCategoryFragment newInstance(int channelType) {
        AllCategoryFragment fragment = new AllCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelType", channelType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
