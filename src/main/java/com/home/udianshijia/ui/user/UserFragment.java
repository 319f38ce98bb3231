/*
 * Shows the user tab: a horizontal strip of recently watched channels, plus entries that open the
 * history, favorites, vault and download screens. Those screens are started through the parent
 * fragment's support delegate. The strip is filled in initData and refilled whenever a
 * HistoryEvent reports updated channels, and it is hidden while the history is empty.
 */
package com.home.udianshijia.ui.user;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.HistoryEvent;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.user.adapter.UserHistoryAdapter;
import com.home.udianshijia.utils.CommonConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BottomItemFragment {

    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerView_history;
    @BindView(R.id.layout_history_more)
    LinearLayoutCompat layout_history_more;
    @BindView(R.id.layout_favorite)
    LinearLayoutCompat layout_favorite;
    @BindView(R.id.layout_vault)
    LinearLayoutCompat layout_vault;
    @BindView(R.id.layout_download)
    LinearLayoutCompat layout_download;
    private UserHistoryAdapter mUserHistoryAdapter;
    /**
     * This list is replaced on every reload. Click handlers read from it, so it must be the same
     * list the adapter last received.
     */
    private List<ChannelBean> mHistoryChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_user;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

        layout_history_more.setOnClickListener(v -> {
            // Navigation goes through the parent fragment, so the new screen is pushed on the
            // parent's stack.
            getParentFragments().getSupportDelegate().start(HistoryChannelFragment.newInstance());
        });

        layout_favorite.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(FavoriteChannelFragment.newInstance());
        });

        layout_vault.setOnClickListener(v -> {
            // The vault opens with the ALL channel type, and the download list opens with a null
            // argument.
            getParentFragments().getSupportDelegate().start(VaultFragment.newInstance(ChannelEnums.ALL.type()));
        });

        layout_download.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(DownLoadListFragment.newInstance(null));
        });

        // The adapter starts with an empty list, which initData later fills.
        mUserHistoryAdapter = new UserHistoryAdapter(mHistoryChannels);
        recyclerView_history.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_history.setAdapter(mUserHistoryAdapter);
        mUserHistoryAdapter.setOnItemClickListener((adapter, view1, position) -> {
            getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mHistoryChannels.get(position)));
        });

    }

    @Override
    protected void initData() {
        mHistoryChannels = CommonConfig.getHistoryChannels();
        if (mHistoryChannels.size() == 0) {
            recyclerView_history.setVisibility(View.GONE);
        } else {
            recyclerView_history.setVisibility(View.VISIBLE);
        }

        // setNewInstance swaps in the reloaded list, and notifyDataSetChanged redraws every item.
        mUserHistoryAdapter.setNewInstance(mHistoryChannels);
        mUserHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread and repeats the initData reload, but only for the "updated_channels"
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        switch (event.getType()) {
            case "updated_channels":
                mHistoryChannels = CommonConfig.getHistoryChannels();
                if (mHistoryChannels.size() == 0) {
                    recyclerView_history.setVisibility(View.GONE);
                } else {
                    recyclerView_history.setVisibility(View.VISIBLE);
                }

                mUserHistoryAdapter.setNewInstance(mHistoryChannels);
                mUserHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so updates posted while stopped are missed
        // here and picked up by the next initData.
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
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

}
