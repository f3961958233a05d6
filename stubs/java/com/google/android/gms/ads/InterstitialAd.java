/*
 * Stand-in for Google Mobile Ads' InterstitialAd. There is no ad server here, so no ad ever fills:
 * loadAd() gets nothing, isLoaded() stays false and show() has nothing to show. Callers take
 * their no-ad path.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
