// Stand-in for the Play billing library (stubs/, see README.md); not the real library.
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play billing purchase listener (stubs/). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
