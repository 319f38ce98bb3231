/*
 * Shows a hot-search list on open and a flat result list after the keyboard's search key is
 * pressed, and opens the player screen for whichever row is tapped. onBindView wires two lists,
 * each adapter built over its own backing field, and then loads the hot list. search() trims the
 * field, hides the keyboard and asks the remote repository for matches. Both callbacks replace
 * their backing field and hand that same list to the adapter, so the click handlers, which index
 * those fields, match the rows on screen. A failure in either request shows the network-error
 * state, and its retry runs both requests again.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.home.adapter.SearchChannelAdapter;
import com.home.udianshijia.ui.home.adapter.SearchHotAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索：打开时显示热门搜索，输入框回车（搜索键）后按标题搜索，无结果时显示 layout_search_fail。
 */
public class SearchFragment extends ProxyFragment {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.layout_content)
    FrameLayout layout_content;
    @BindView(R.id.layout_search_hot)
    LinearLayoutCompat layout_search_hot;
    @BindView(R.id.recyclerView_search_hot)
    RecyclerView recyclerView_search_hot;
    @BindView(R.id.recyclerView_search)
    RecyclerView recyclerView_search;
    @BindView(R.id.layout_search_fail)
    LinearLayoutCompat layout_search_fail;

    private SearchHotAdapter mSearchHotAdapter;
    private SearchChannelAdapter mSearchChannelAdapter;
    /**
     * Replaced, not appended to, by each successful hot-list load; the click listener reads this
     * field, so a tap at position n opens the nth row shown.
     */
    private List<ChannelBean> mHotChannels = new ArrayList<>();
    /**
     * Starts empty and is rebuilt from scratch on each successful search.
     */
    private List<ChannelBean> mSearchChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_channel_search;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // 白色页面：状态栏深色图标
        BarUtils.setStatusBarLightMode(mActivity, true);
        setLoadSir(layout_content);
        // The text handed in (the home search box's suggestion) is put in the field; it is searched
        // only when the user presses search.
        et_search.setText(getArguments().getString("title"));
        tv_cancel.setOnClickListener(v -> pop());

        mSearchHotAdapter = new SearchHotAdapter(mHotChannels);
        recyclerView_search_hot.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_search_hot.setAdapter(mSearchHotAdapter);
        mSearchHotAdapter.setOnItemClickListener((adapter, view, position) -> {
            start(PlayV2Fragment.newInstance(mHotChannels.get(position)));
        });

        mSearchChannelAdapter = new SearchChannelAdapter(mSearchChannels);
        recyclerView_search.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_search.setAdapter(mSearchChannelAdapter);
        mSearchChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            start(PlayV2Fragment.newInstance(mSearchChannels.get(position)));
        });

        // Only the IME search action runs a search and is consumed; other actions return false and
        // keep their default handling.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        // The loading state stays until the hot-list request answers with content or a network
        // error.
        showLoading();
        initHotData();
    }

    //热门搜索
    private void initHotData() {
        RemoteRepository.getInstance().getSearchHotChannelsV2(bindToLifecycle(), new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                showContent();
                mHotChannels = result.getData();
                mSearchHotAdapter.setNewInstance(mHotChannels);
            } else {
                showNetError();
            }
        }));
    }

    //搜索
    private void search() {
        // Surrounding spaces are dropped, so a field holding only spaces counts as empty.
        String title = et_search.getText().toString().trim();
        // An empty field searches nothing.
        if (TextUtils.isEmpty(title)) return;
        KeyboardUtils.hideSoftInput(et_search);
        RemoteRepository.getInstance().findChannelsBySearchV2(bindToLifecycle(), title, new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                showContent();
                // The hits come grouped by channel type; they are listed one after another.
                mSearchChannels = new ArrayList<>();
                // Example: groups holding 2 and 3 channels give 5 rows in group order, with no
                // group headers between them.
                for (SearchChannelBean group : result.getData()) {
                    mSearchChannels.addAll(group.getChannels());
                }
                mSearchChannelAdapter.setNewInstance(mSearchChannels);
                // The hot list is hidden after any successful search, even one with no hits, and
                // nothing here makes it visible again.
                layout_search_hot.setVisibility(View.GONE);
                // No hits hides the result list and shows layout_search_fail; any hit does the
                // reverse.
                recyclerView_search.setVisibility(mSearchChannels.isEmpty() ? View.GONE : View.VISIBLE);
                layout_search_fail.setVisibility(mSearchChannels.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                showNetError();
            }
        }));
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        showLoading();
        // Reloads the hot list, and repeats the search when the field holds text.
        initHotData();
        // The two requests run side by side, and whichever answers last decides between content
        // and the network-error state.
        search();
    }

    /**
     * @param type  the tab index (HomeFragment) or the channel type (ChannelSortFragment); the
     *              search API takes the title only, so it is kept in the arguments but not sent.
     * @param title text put in the search field.
     */
    public static SearchFragment newInstance(int type, String title) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
