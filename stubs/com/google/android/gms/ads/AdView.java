// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// a banner view that shows nothing (empty, so it takes no room); loading or destroying it does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize mAdSize;
    private String mAdUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
