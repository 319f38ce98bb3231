/*
 * Screen listing favourite channels in a three-column poster grid. It reads the list from
 * CommonConfig once in onBindView, shows the empty view when that list has no entries, and opens
 * PlayV2Fragment for a tapped channel. The back button pops this screen.
 */
package com.home.udianshijia.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.user.adapter.VaultAdapter;
import com.home.udianshijia.utils.CommonConfig;

import java.util.List;

/**
 * 我的收藏
 */
public class FavoriteChannelFragment extends ProxyFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView_channel)
    RecyclerView recyclerView_channel;
    @BindView(R.id.layout_empty)
    LinearLayoutCompat layout_empty;

    private List<ChannelBean> mFavoriteChannels;

    @Override
    public Object setLayout() {
        return R.layout.fragment_favorite_channel;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarLightMode(mActivity, true);
        iv_back.setOnClickListener(v -> pop());

        // The same list object backs the adapter and the click handler, so a tapped position
        // indexes the channel shown in that cell. getFavoriteChannels must return a non-null list,
        // since size() is called on it.
        mFavoriteChannels = CommonConfig.getFavoriteChannels();
        // 没有收藏时显示空页面
        layout_empty.setVisibility(mFavoriteChannels.size() == 0 ? View.VISIBLE : View.GONE);

        VaultAdapter adapter = new VaultAdapter(mFavoriteChannels);
        recyclerView_channel.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView_channel.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            //跳转详情页
            start(PlayV2Fragment.newInstance(mFavoriteChannels.get(position)));
        });
    }

    /**
     * Takes no arguments, because all the data comes from CommonConfig.
     */
    public static FavoriteChannelFragment newInstance() {
        return new FavoriteChannelFragment();
    }
}
