/*
 * Loads an anchored adaptive banner into a container. loadAd picks an ad unit id from string
 * resources according to the Screen, sizes the AdView from the container's width, and sends a
 * request carrying test device ids. The AdView is only placed in the container once the ad has
 * loaded, so the container keeps its current content until then, and keeps it if the load fails.
 */
package app.pdfreader.ads

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.bratelor.simplepdfreader2018.R

class BannerAdManager(
    private val context: Context,
    private val adView: AdView,
    private var adContainerView: FrameLayout
) {

    /**
     * Returns the banner size for a width in dp: the container's pixel width divided by the
     * display density. If the container has not been laid out yet, it reports a width of 0 and the
     * full display width is used instead. Example: 1080 px at density 2.75 gives 392.7, truncated
     * to 392 dp.
     */
    private fun buildAdSize(): AdSize {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val metrics = DisplayMetrics().apply { display.getMetrics(this) }
        val density = metrics.density

        val containerWidthPixels = adContainerView.width.toFloat()
        val widthPixels = if (containerWidthPixels == 0f) metrics.widthPixels.toFloat() else containerWidthPixels

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            context,
            (widthPixels / density).toInt()
        )
    }

    fun loadAd(screen: Screen) {
        // For screens not matched here, the AdView keeps whatever ad unit id it already had.
        when (screen) {
            Screen.HOME ->
                adView.adUnitId = context.resources.getString(R.string.home_banner_id)
            Screen.PDF_READER ->
                adView.adUnitId = context.resources.getString(R.string.pdf_banner_id)
            Screen.SETTINGS ->
                adView.adUnitId = context.resources.getString(R.string.setting_banner_id)
            else -> {
            }
        }
        // The size is recomputed on every call, so it follows the container's current width and
        // orientation.
        adView.adSize = buildAdSize()

        val adRequest = AdRequest.Builder()
            .apply {
                addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                addTestDevice(PrefKeys.getEncryptedKey2())
                addTestDevice(PrefKeys.getEncryptedKey1())
                addTestDevice(PrefKeys.getEncryptedKey3())
                addTestDevice(PrefKeys.getEncryptedKey4())
                addTestDevice(PrefKeys.getEncryptedKey5())
                addTestDevice(PrefKeys.getEncryptedKey6())
                addTestDevice(PrefKeys.getEncryptedKey7())
                addTestDevice(PrefKeys.getEncryptedKey8())
            }
            .build()

        adView.loadAd(adRequest)

        // This listener is what moves the AdView into the container, replacing any native ad or
        // earlier banner shown there. It is attached after loadAd has been started.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adContainerView.removeAllViews()
                adContainerView.addView(adView)
            }
        }
    }
}
