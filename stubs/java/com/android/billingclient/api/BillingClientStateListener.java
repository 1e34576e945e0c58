// Stand-in for the Play billing library (stubs/, see README.md); not the real library.
package com.android.billingclient.api;

/** Stand-in for the Play billing connection listener (stubs/). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
