package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play billing product query listener (stubs/). */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
