// Stand-in for the Play billing library (stubs/, see README.md); not the real library.
package com.android.billingclient.api;

/**
 * Stand-in for a Play billing result (stubs/).
 */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
