// Stand-in for the Google Mobile Ads SDK (no network; loads fill with a plain placeholder ad).
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Test devices change nothing here: every load is a placeholder anyway. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
