// Stand-in for Google Mobile Ads' InterstitialAd: an ad service, not served here.
// An ad never loads and nothing goes to a network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, unlike the library's after a load.
        return false;
    }

    public void show() {
    }
}
