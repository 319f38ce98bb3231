// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// an ad error (the stand-in's loads and shows do not fail, so none is made).
package com.google.android.gms.ads;

public class AdError {
}
