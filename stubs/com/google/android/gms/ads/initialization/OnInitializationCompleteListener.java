// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// the listener of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
