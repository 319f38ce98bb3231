/*
 * Screen listing followed channels in a three-column poster grid, filtered by the channel type
 * passed to newInstance. onBindView keeps each channel from CommonConfig whose type matches, or
 * all of them when the type is ChannelEnums.ALL. It shows the empty view when nothing is kept and
 * opens PlayV2Fragment for a tapped channel.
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
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.user.adapter.VaultAdapter;
import com.home.udianshijia.utils.CommonConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 追剧(保险库)：只列出该类型的频道，ChannelEnums.ALL(-1)列出全部
 */
public class VaultFragment extends ProxyFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.recyclerView_vault)
    RecyclerView recyclerView_vault;
    @BindView(R.id.layout_empty)
    LinearLayoutCompat layout_empty;

    private List<ChannelBean> mVaultChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_user_vault;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarLightMode(mActivity, true);
        iv_back.setOnClickListener(v -> pop());

        // Requires the arguments set by newInstance, because getArguments is null otherwise; if
        // the key is absent, getInt falls back to 0.
        int channelType = getArguments().getInt("type");
        for (ChannelBean channel : CommonConfig.getVaultChannels()) {
            // With type ALL, every channel passes. With any other type, only channels whose
            // getChannelType equals it are kept, in CommonConfig's order.
            if (channelType == ChannelEnums.ALL.type() || channel.getChannelType() == channelType) {
                mVaultChannels.add(channel);
            }
        }
        // 没有追剧时显示空页面
        layout_empty.setVisibility(mVaultChannels.size() == 0 ? View.VISIBLE : View.GONE);

        VaultAdapter adapter = new VaultAdapter(mVaultChannels);
        recyclerView_vault.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView_vault.setAdapter(adapter);
        // Positions index mVaultChannels, which is the same filtered list the adapter shows.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            //跳转详情页
            start(PlayV2Fragment.newInstance(mVaultChannels.get(position)));
        });
    }

    public static VaultFragment newInstance(int channelType) {
        VaultFragment fragment = new VaultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", channelType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
