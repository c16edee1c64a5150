// Stand-in for the Google Mobile Ads SDK (no network; loads fill with a plain placeholder ad).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** Completes later on the main looper with a placeholder ad, or with the set error code. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            final AppOpenAdLoadCallback callback) {
        final int errorCode = MobileAds.getLoadErrorCode();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    callback.onAppOpenAdFailedToLoad(errorCode);
                } else {
                    callback.onAppOpenAdLoaded(new PlaceholderAppOpenAd());
                }
            }
        });
    }

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }
    }

    /** The plain ad every successful load hands over. */
    private static final class PlaceholderAppOpenAd extends AppOpenAd {

        private FullScreenContentCallback callback;

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        /** Reports later on the main looper that the ad was shown and then closed. */
        @Override
        public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback current = callback;
                    if (current != null) {
                        current.onAdShowedFullScreenContent();
                        current.onAdDismissedFullScreenContent();
                    }
                }
            });
        }
    }
}
