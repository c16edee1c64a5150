package ads

import com.bratelor.simplepdfreader2018.ui.app.MyApplication
import com.bratelor.simplepdfreader2018.ui.app.SplashActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Whether the app open ad was closed or could not be shown, the ad is dropped and the splash goes
 * on.
 */
class AdDismissCallback(
    private val manager: MyApplication.AppOpenAdManager,
    private val onComplete: AdLoadCallback,
    activity: SplashActivity
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        finishAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        finishAd()
    }

    private fun finishAd() {
        manager.appOpenAd = null
        manager.isShowingAd = false
        onComplete.loadAndContinue()
    }
}
