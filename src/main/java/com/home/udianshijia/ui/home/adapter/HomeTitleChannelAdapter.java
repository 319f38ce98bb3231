/*
 * Builds the home screen list of titled channel sections, with banner ad rows mixed in. Each
 * HomeAdBean of type CONTENT becomes a heading plus a nested, non-scrolling grid of its channels.
 * Any other type becomes an ad row that holds a newly created adaptive AdView. Tapping a channel
 * in any grid starts a PlayV2Fragment for it through the SupportFragmentDelegate passed to the
 * constructor.
 */
package com.home.udianshijia.ui.home.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.bean.HomeAdBean;
import com.home.udianshijia.ui.home.PlayV2Fragment;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragmentDelegate;

public class HomeTitleChannelAdapter extends BaseMultiItemQuickAdapter<HomeAdBean, BaseViewHolder> {
    private Activity mContext;
    private SupportFragmentDelegate mSupportFragmentDelegate;
    /**
     * Channel type passed to every nested grid adapter. It is set once in the constructor and
     * never changed.
     */
    private int mChannelType;

    public HomeTitleChannelAdapter(Activity context,
                                   SupportFragmentDelegate supportFragmentDelegate,
                                   List<HomeAdBean> data,
                                   int channelType) {
        super(data);
        this.mContext = context;
        this.mChannelType = channelType;
        this.mSupportFragmentDelegate = supportFragmentDelegate;

        // Maps each bean type to its layout; convert branches on getType in the same way.
        addItemType(HomeAdBean.CONTENT, R.layout.item_home_channel_title_channels);
        addItemType(HomeAdBean.AD_NATIVE, R.layout.item_container_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAdBean item) {
        if (item.getType() == HomeAdBean.CONTENT) {
            helper.setText(R.id.tv_title, item.getTitle());

            // The first row gets the icon and a two-column ChannelAdapter. Every later content row
            // hides the icon and uses a three-column KoreanChannelAdapter. A new adapter and
            // layout manager are made on each bind.
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.iv_icon, true);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView_channel);

                ChannelAdapter adapter = new ChannelAdapter(item.getChannels(), mChannelType);
                // Turning off vertical scrolling keeps the nested grid from scrolling on its own
                // inside the outer list.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, i) -> {
                    // The click index points into the same channel list the grid was built from,
                    // so it picks the tapped channel.
                    mSupportFragmentDelegate.start(PlayV2Fragment.newInstance(item.getChannels().get(i)));
                });
            } else {
                helper.setGone(R.id.iv_icon, true);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView_channel);

                KoreanChannelAdapter adapter = new KoreanChannelAdapter(item.getChannels(), mChannelType);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((adapter1, view, i) -> {
                    mSupportFragmentDelegate.start(PlayV2Fragment.newInstance(item.getChannels().get(i)));
                });
            }
        } else {
            // Ad rows get a new AdView on every bind, sized from the container's current width.
            FrameLayout container_ad = helper.getView(R.id.container_ad);
            AdView adView = new AdView(mContext);
            AdSize adSize = getAdSize(container_ad);
            adView.setAdSize(adSize);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // The ad of the row's previous bind is destroyed, not only removed.
            if (container_ad.getChildCount() > 0) {
                ((AdView) container_ad.getChildAt(0)).destroy();
            }
            container_ad.removeAllViews();
            container_ad.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private AdSize getAdSize(FrameLayout container_ad) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Container width in pixels; it is 0 while the container has not been measured.
        float adWidthPixels = container_ad.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to density-independent width, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        // The ads SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }
}
