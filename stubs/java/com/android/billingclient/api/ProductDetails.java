// Stand-in for the Play billing library (stubs/, see README.md); not the real library.
package com.android.billingclient.api;

/** Stand-in for Play billing product details (stubs/). */
public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
