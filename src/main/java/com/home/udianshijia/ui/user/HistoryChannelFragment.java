/*
 * Shows the stored watch history as a vertical list with an edit mode for checking and deleting
 * rows, and an adaptive banner ad below it. Edit mode has no flag of its own: the text of tv_edit
 * holds the state, so the back arrow, the edit button, row clicks and system back all compare it
 * with the edit string to decide between navigating and leaving edit mode. mHistoryChannels is
 * shared with the adapter. The check count, select-all icon and delete label are recomputed from
 * it after each check change.
 */
package com.home.udianshijia.ui.user;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.event.HistoryEvent;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.user.adapter.HistoryAdapter;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryChannelFragment extends ProxyFragment {

    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerView_history;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;

    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;
    @BindView(R.id.tv_check_all)
    TextView tv_check_all;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    @BindView(R.id.layout_empty)
    LinearLayoutCompat layout_empty;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    private HistoryAdapter mHistoryAdapter;
    /**
     * This is the same list object the adapter holds, so a click position indexes straight into
     * it. Each reload must also be handed to the adapter to keep the two in step.
     */
    private List<ChannelBean> mHistoryChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_history_channel;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

        // Sets dark status bar icons for the light page; onSupportVisible repeats this when the
        // fragment comes back into view.
        BarUtils.setStatusBarLightMode(mActivity, true);

        iv_back.setOnClickListener(v -> {
            // When tv_edit shows the edit string the page is in normal mode, so back leaves the
            // page. Otherwise back only exits edit mode and hides the delete bar.
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                pop();
            } else {
                mHistoryAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });

        // Entering edit mode shows the bottom bar and relabels the button as cancel; leaving
        // reverses both.
        tv_edit.setOnClickListener(v -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                mHistoryAdapter.updateEditState(true);
                layout_bottom.setVisibility(View.VISIBLE);
                tv_edit.setText(R.string.cancel);
            } else {
                mHistoryAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });

        // The list is loaded before the adapter is built, so showView can choose between the empty
        // placeholder and the list, and the adapter starts with this same list.
        mHistoryChannels = CommonConfig.getHistoryChannels();
        showView();
        mHistoryAdapter = new HistoryAdapter(mHistoryChannels);
        recyclerView_history.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_history.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // In normal mode a tap opens the player for that channel. In edit mode it changes that
            // row's check and refreshes the select-all icon and delete button from a fresh count.
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                start(PlayV2Fragment.newInstance(mHistoryChannels.get(position)));
            } else {
                mHistoryAdapter.setCheckedSingleData(position);

                int checkedCount = getCheckedCount();
                // The select-all icon shows as pressed only when every row is checked: 4 rows with
                // 4 checked gives the pressed icon, while 4 rows with 3 checked gives the normal
                // one.
                iv_check_all.setImageResource(mHistoryChannels.size() == checkedCount ? R.drawable.ic_check_pressed : R.drawable.ic_check_normal);
                if (checkedCount == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    // The count is appended to the label, so 2 checked rows read as the delete
                    // string followed by "(2)", and the button turns red and clickable.
                    tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
            }
        });

        tv_delete.setOnClickListener(v -> {

            // Checked rows are collected when the button is tapped, so the confirm dialog removes
            // exactly this snapshot.
            List<ChannelBean> channelBeans = new ArrayList<>();
            for (int i = 0; i < mHistoryChannels.size(); i++) {
                if (mHistoryChannels.get(i).isChecked()) {
                    channelBeans.add(mHistoryChannels.get(i));
                }
            }

            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除观看历史", "确定要删除选择的观看记录吗？",
                            () -> {
                                CommonConfig.removeMoreHistoryChannel(channelBeans);
                                // After removal the page returns to normal mode and the bottom-bar
                                // controls go back to their unchecked look.
                                mHistoryAdapter.updateEditState(false);
                                layout_bottom.setVisibility(View.GONE);
                                tv_edit.setText(R.string.edit);
                                // Nothing is checked in the list that follows.
                                tv_delete.setText(R.string.delete);
                                tv_delete.setClickable(false);
                                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                                iv_check_all.setImageResource(R.drawable.ic_check_normal);
                            })
                    .show();
        });
        // Setting the listener makes the view clickable; it stays disabled until a row is checked.
        tv_delete.setClickable(false);

        layout_check_all.setOnClickListener(v -> {
            int count = getCheckedCount();
            // If any row is unchecked, the tap checks all of them; for example, 5 rows with 2
            // checked become 5 checked.
            if (mHistoryChannels.size() != count) {
                mHistoryAdapter.setCheckedAllData(true);
            } else {
                // This branch runs only when every row is checked, so the first row is checked and
                // its negation unchecks all rows.
                mHistoryAdapter.setCheckedAllData(!mHistoryChannels.get(0).isChecked());
            }

            int checkedCount = getCheckedCount();
            if (mHistoryChannels.size() == checkedCount) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }

            if (checkedCount == 0) {
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            } else {
                tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }
        });

        //AdView
        AdView adView_banner = new AdView(mActivity);
        adView_banner.setAdSize(getAdSize(container_ad));
        adView_banner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_banner.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, using a width in dp
     * taken from the container or, failing that, the screen.
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = container_ad.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp: 1080 px at density 3.0 gives a banner 360 dp wide.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Runs on the main thread, so views can be changed directly. Only the "updated_channels" type
     * is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        switch (event.getType()) {
            case "updated_channels":
                // Reloads from CommonConfig, updates the empty state, and passes the new list to
                // the adapter so the positions used by click handlers match what is shown.
                mHistoryChannels = CommonConfig.getHistoryChannels();
                showView();
                mHistoryAdapter.setNewInstance(mHistoryChannels);
                mHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A null or empty list shows the placeholder and hides both the list and the edit button, so
     * edit mode cannot be entered with nothing to delete.
     */
    private void showView() {
        if (mHistoryChannels == null || mHistoryChannels.size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);
            recyclerView_history.setVisibility(View.GONE);

            tv_edit.setVisibility(View.GONE);
        } else {
            layout_empty.setVisibility(View.GONE);
            recyclerView_history.setVisibility(View.VISIBLE);

            tv_edit.setVisibility(View.VISIBLE);
        }
    }

    private int getCheckedCount() {
        int count = 0;
        for (ChannelBean c : mHistoryChannels)
            if (c.isChecked())
                count++;
        return count;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from onStart to onStop, so history updates posted while the
        // fragment is stopped are not received.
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

    @Override
    public boolean onBackPressedSupport() {
        // Returning false lets the default back handling run. In edit mode the press is consumed
        // and only ends edit mode.
        if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
            return false;
        } else {
            mHistoryAdapter.updateEditState(false);
            layout_bottom.setVisibility(View.GONE);
            tv_edit.setText(R.string.edit);
            return true;
        }
    }

    public static HistoryChannelFragment newInstance() {
        return new HistoryChannelFragment();
    }

}
