// Stand-in for the Google mobile ads SDK (stubs/, see README.md); not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google mobile ads SDK entry point (stubs/): no ad service is reached.
 */
public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized (stand-in, no network)");
    }
}
