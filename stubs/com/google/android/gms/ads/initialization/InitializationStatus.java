// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// the status handed to the initialization listener (no ad adapters, so nothing in it).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
