// Stand-in for the Google mobile ads SDK (stubs/, see README.md); not the real library.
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
