// Stand-in for the Google mobile ads SDK (stubs/, see README.md); not the real library.
package com.google.android.gms.ads;

/**
 * Stand-in for an ad error (stubs/).
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
