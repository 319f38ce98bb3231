// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// the answer to a full-screen ad load.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
