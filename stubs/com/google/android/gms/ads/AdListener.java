// Stand-in for the Google Mobile Ads SDK (no network; loads fill with a plain placeholder ad).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
