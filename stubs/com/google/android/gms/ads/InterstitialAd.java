// Stand-in for the ad SDK's interstitial: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, whereas the real one reports true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
