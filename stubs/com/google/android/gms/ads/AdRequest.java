// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad service here;
// a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
