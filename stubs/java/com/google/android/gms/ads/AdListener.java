package com.google.android.gms.ads;

/**
 * Stand-in for the banner ad listener (stubs/).
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
