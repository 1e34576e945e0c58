// Stand-in for the Google mobile ads SDK (stubs/, see README.md); not the real library.
package com.google.android.gms.ads;

/**
 * Stand-in for an ad request (stubs/): it carries nothing.
 */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
