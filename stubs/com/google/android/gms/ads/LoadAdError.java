// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// the error of a failed load (none fails here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
