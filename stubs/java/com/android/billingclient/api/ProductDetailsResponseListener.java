// Stand-in for the Play billing library (stubs/, see README.md); not the real library.
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play billing product query listener (stubs/). */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
