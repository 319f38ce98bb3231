// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// every load is answered on the main thread with a loaded blank interstitial; show() shows nothing:
// the callback then hears, on the main thread, shown, impression and dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    private FullScreenContentCallback mFullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mFullScreenContentCallback != null) {
                mFullScreenContentCallback.onAdShowedFullScreenContent();
                mFullScreenContentCallback.onAdImpression();
                mFullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
