/*
 * Shows a bottom sheet, at most 55% of the screen tall, with a channel's details and a banner ad
 * beneath them. onCreate fills each text field from the ChannelBean passed to the constructor. The
 * period loses its dashes, and the types, directors and main cast are each parsed from a JSON
 * array string and joined with commas. R.string.known stands in whenever a value is empty or
 * parses to no entries. It then creates a banner sized to its container, loads it, and keeps it in
 * mAdView so onDismiss can destroy it.
 */
package com.home.udianshijia.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

public class ChannelInfoPopup extends BottomPopupView {
    private Activity mContext;
    private ChannelBean mChannelBean;
    /**
     * Banner created in onCreate and kept so onDismiss can destroy it.
     */
    private AdView mAdView;

    public ChannelInfoPopup(Activity context, ChannelBean channelBean) {
        super(context);
        this.mChannelBean = channelBean;
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_channel_info;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .55);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dismiss());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mChannelBean.getTitle());
        TextView tv_period = findViewById(R.id.tv_period);
        if (!TextUtils.isEmpty(mChannelBean.getPeriod())) {
            // Every dash is dropped, so "2019-2020" shows as "20192020".
            tv_period.setText(mChannelBean.getPeriod().replace("-", ""));
        } else {
            // TextUtils.isEmpty covers both null and "" here.
            tv_period.setText(R.string.known);
        }
        TextView tv_type = findViewById(R.id.tv_type);
        if (!TextUtils.isEmpty(mChannelBean.getTypes())) {
            // The types value holds a JSON array of strings, such as ["A","B"].
            List<String> types = GsonUtils.fromJson(mChannelBean.getTypes(), new TypeToken<List<String>>() {
            }.getType());
            // A null result and an empty array both fall back to R.string.known.
            if (types != null && types.size() != 0) {
                if (types.size() == 1) {
                    tv_type.setText(types.get(0));
                } else {
                    // This starts with the first entry plus a comma, then appends each later
                    // entry, with a comma after all but the last: ["A","B","C"] becomes "A,B,C".
                    // Directors and cast below use the same join.
                    StringBuilder stringBuilder = new StringBuilder(types.get(0) + ",");
                    for (int i = 1; i < types.size(); i++) {
                        if (i == types.size() - 1) {
                            stringBuilder.append(types.get(i));
                        } else {
                            stringBuilder.append(types.get(i));
                            stringBuilder.append(",");
                        }
                    }
                    tv_type.setText(stringBuilder.toString());
                }
            } else {
                tv_type.setText(R.string.known);
            }
        } else {
            tv_type.setText(R.string.known);
        }
        TextView tv_director = findViewById(R.id.tv_director);
        if (!TextUtils.isEmpty(mChannelBean.getDirector())) {
            // Same parsing, fallback and comma join as the types field.
            List<String> director = GsonUtils.fromJson(mChannelBean.getDirector(), new TypeToken<List<String>>() {
            }.getType());
            if (director != null && director.size() != 0) {
                if (director.size() == 1) {
                    tv_director.setText(director.get(0));
                } else {
                    StringBuilder stringBuilder = new StringBuilder(director.get(0) + ",");
                    for (int i = 1; i < director.size(); i++) {
                        if (i == director.size() - 1) {
                            stringBuilder.append(director.get(i));
                        } else {
                            stringBuilder.append(director.get(i));
                            stringBuilder.append(",");
                        }
                    }
                    tv_director.setText(stringBuilder.toString());
                }
            } else {
                tv_director.setText(R.string.known);
            }

        } else {
            tv_director.setText(R.string.known);
        }
        TextView tv_main_charactor = findViewById(R.id.tv_main_charactor);
        if (!TextUtils.isEmpty(mChannelBean.getMainCharactor())) {
            // Same parsing, fallback and comma join again, for the main cast.
            List<String> mainCharactor = GsonUtils.fromJson(mChannelBean.getMainCharactor(), new TypeToken<List<String>>() {
            }.getType());
            if (mainCharactor != null && mainCharactor.size() != 0) {
                if (mainCharactor.size() == 1) {
                    tv_main_charactor.setText(mainCharactor.get(0));
                } else {
                    StringBuilder stringBuilder = new StringBuilder(mainCharactor.get(0) + ",");
                    for (int i = 1; i < mainCharactor.size(); i++) {
                        if (i == mainCharactor.size() - 1) {
                            stringBuilder.append(mainCharactor.get(i));
                        } else {
                            stringBuilder.append(mainCharactor.get(i));
                            stringBuilder.append(",");
                        }
                    }
                    tv_main_charactor.setText(stringBuilder.toString());
                }
            } else {
                tv_main_charactor.setText(R.string.known);
            }

        } else {
            tv_main_charactor.setText(R.string.known);
        }
        TextView tv_description = findViewById(R.id.tv_description);
        // Two leading spaces indent the first line; by Java string concatenation, a null
        // description would show as "null" after them.
        tv_description.setText("  " + mChannelBean.getDescription());
        FrameLayout adContainerView = findViewById(R.id.container_ad);
        AdView adView = new AdView(mContext);
        mAdView = adView;
        // The size is worked out before the banner goes into the container, from the container's
        // width if it has already been laid out.
        adView.setAdSize(getAdSize(adContainerView));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The container is cleared first, so it holds only this banner.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive banner size whose width in dp is the container's pixel width
     * divided by the screen density.
     */
    private AdSize getAdSize(FrameLayout adContainer) {
        // Determine the screen width to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Holds the display density (pixels per dp), the divisor used below.
        float widthPixels = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp: a 1080 px width at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (adWidthPixels / widthPixels);

        // Anchored adaptive banner for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The sheet is made anew for each show, so its banner goes with it.
        mAdView.destroy();
    }
}
