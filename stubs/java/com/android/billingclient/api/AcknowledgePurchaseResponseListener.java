package com.android.billingclient.api;

/** Stand-in for the Play billing acknowledgement listener (stubs/). */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
