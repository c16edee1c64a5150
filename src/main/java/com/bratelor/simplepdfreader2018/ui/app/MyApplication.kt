/*
 * Gives each application one AppOpenAdManager, which loads an app open ad and keeps it with its
 * load time until other code clears it. AdDismissCallback sets appOpenAd back to null and
 * isShowingAd to false once the ad closes or fails to show.
 */
package com.bratelor.simplepdfreader2018.ui.app

import android.app.Application
import android.content.Context
import com.bratelor.simplepdfreader2018.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class MyApplication : Application() {

    val appOpenAdManager = AppOpenAdManager()

    class AppOpenAdManager {
        var isShowingAd = false
        var appOpenAd: AppOpenAd? = null
        /**
         * Date().time of the last successful load; 0 until one succeeds.
         */
        var loadTime = 0L
        private var isLoadingAd = false

        /**
         * Does nothing while a load is under way or an ad is already held.
         */
        fun loadAd(context: Context) {
            // isLoadingAd stops overlapping calls from starting a second request, and a held ad
            // must be cleared before another can load.
            if (isLoadingAd || appOpenAd != null) return
            isLoadingAd = true
            AppOpenAd.load(
                context,
                context.getString(R.string.app_open_id),
                AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        loadTime = Date().time
                        isLoadingAd = false
                    }

                    // A failed load only clears the flag, so the next loadAd call tries again and
                    // loadTime keeps its previous value.
                    override fun onAppOpenAdFailedToLoad(errorCode: Int) {
                        isLoadingAd = false
                    }
                }
            )
        }
    }
}
