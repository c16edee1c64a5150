// Stand-in for the Google Mobile Ads SDK (no network; loads fill with a plain placeholder ad).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    // 0 means loads succeed; any other value is handed to the failure callback of every load.
    private static volatile int loadErrorCode = 0;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        // Nothing to set up without a network.
    }

    /** Test hook: 0 (the default) lets loads succeed; another value, e.g. 3 (no fill), makes them fail. */
    public static void setLoadErrorCode(int code) {
        loadErrorCode = code;
    }

    /** The code set by setLoadErrorCode, read by every load. */
    public static int getLoadErrorCode() {
        return loadErrorCode;
    }
}
