// Stand-in for the Play billing library (stubs/, see README.md); not the real library.
package com.android.billingclient.api;

/** Stand-in for the Play billing acknowledgement listener (stubs/). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
