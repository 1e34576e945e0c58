package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play billing purchase listener (stubs/). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
