/*
 * Loads a unified native ad, inflates a layout that depends on the screen, binds the ad's assets
 * to that layout and shows it in a container. On the PDF reader screen, a loaded native ad starts
 * a 40-second timer; when it runs out, a banner from BannerAdManager replaces the native ad. A
 * failed native load on that screen falls back to a banner right away. The loader keeps the last
 * bound native ad and the pending timer, so it can destroy the previous ad when a new one is
 * bound, and release can destroy the current ad and cancel the timer.
 */
package app.pdfreader.ads

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bratelor.simplepdfreader2018.R

class NativeAdLoader {
    /**
     * This field is shared by the load listener and the failure handler. Each new timer cancels
     * the one before it, so at most one refresh is pending at a time.
     */
    var timer: CountDownTimer? = null
    /**
     * Holds the last ad passed to populateAdView. It is destroyed when it is replaced or when
     * release is called.
     */
    private var nativeAd: UnifiedNativeAd? = null

    /**
     * Declared inner so that it can read and replace the outer loader's timer.
     */
    inner class NativeAdListener(
        private val context: Context,
        private val screen: Screen,
        private val container: FrameLayout
    ) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // The layout is inflated with no parent, and its root must be a LinearLayout or this
            // cast throws.
            val adView = inflater.inflate(layoutFor(screen), null) as LinearLayout
            populateAdView(unifiedNativeAd, adView, screen)

            container.removeAllViews()
            container.addView(adView)

            // Only the PDF reader screen schedules a switch from the native ad to a banner.
            if (screen == Screen.PDF_READER) {
                timer?.cancel()
                // The timer runs for 40000 ms and ticks every 1000 ms. The ticks do nothing; only
                // onFinish matters.
                timer = RefreshTimer(40000, 1000)
                timer?.start()
            }
        }

        inner class RefreshTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

            override fun onTick(millisUntilFinished: Long) = Unit

            /**
             * After 40 s a fresh AdView is created and loaded. BannerAdManager only swaps it in on
             * success, so the native ad stays visible if the banner fails to load.
             */
            override fun onFinish() {
                val adView = AdView(context)

                BannerAdManager(context, adView, container).loadAd(screen)
            }
        }
    }

    /**
     * The PDF reader screen gets its own layout; every other screen uses the settings layout.
     */
    private fun layoutFor(screen: Screen) =
        if (screen == Screen.PDF_READER) R.layout.pdf_native_layout else R.layout.settings_native_layout

    fun loadAd(context: Context, nativeAdId: String, adViewContainer: FrameLayout, type: Screen) {
        val loader = AdLoader.Builder(context, nativeAdId).apply {
            withNativeAdOptions(NativeAdOptions.Builder().apply { setMediaAspectRatio(4) }.build())

            forUnifiedNativeAd(NativeAdListener(context, type, adViewContainer))

            withAdListener(object : AdListener() {
                // On screens other than the PDF reader, a failed load leaves the container
                // unchanged.
                override fun onAdFailedToLoad(errorCode: Int) {
                    setLoadFailed(true)

                    if (type == Screen.PDF_READER) {
                        timer?.cancel()

                        // The container is emptied before the banner request is sent, so it stays
                        // empty until that banner loads, and remains empty if the banner also
                        // fails.
                        adViewContainer.removeAllViews()
                        val adView = AdView(context)
                        BannerAdManager(context, adView, adViewContainer).loadAd(type)
                    }
                }
            })
        }
        loader.build().loadAd(
            AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(PrefKeys.getEncryptedKey2())
                .addTestDevice(PrefKeys.getEncryptedKey1())
                .addTestDevice(PrefKeys.getEncryptedKey3())
                .addTestDevice(PrefKeys.getEncryptedKey4())
                .addTestDevice(PrefKeys.getEncryptedKey5())
                .addTestDevice(PrefKeys.getEncryptedKey6())
                .addTestDevice(PrefKeys.getEncryptedKey7())
                .build()
        )
    }

    fun setLoadFailed(loadFailed: Boolean) {}

    /**
     * Destroys the previously held ad before keeping the new one, then binds the assets. The
     * headline is always set. A missing body or call to action is made INVISIBLE, which keeps its
     * space in the layout, while a missing icon is set to GONE, which collapses it.
     */
    fun populateAdView(nativeAd: UnifiedNativeAd, linearLayout: LinearLayout, type: Screen) {
        // Keep a reference and release the previous ad
        this.nativeAd?.destroy()

        this.nativeAd = nativeAd

        // The inflated layout must contain a UnifiedNativeAdView with id ad_view, plus the child
        // ids looked up below.
        linearLayout.findViewById<UnifiedNativeAdView>(R.id.ad_view).apply {
            headlineView = findViewById(R.id.ad_headline)
            bodyView = findViewById(R.id.ad_body)
            callToActionView = findViewById(R.id.ad_call_to_action)
            iconView = findViewById(R.id.ad_app_icon)
            advertiserView = findViewById(R.id.ad_advertiser)

            (headlineView as TextView).text = nativeAd.headline

            if (nativeAd.body == null) bodyView.visibility = View.INVISIBLE
            else (bodyView as TextView).text = nativeAd.body

            if (nativeAd.callToAction == null) callToActionView.visibility = View.INVISIBLE
            else {
                callToActionView.visibility = View.VISIBLE
                (callToActionView as Button).text = nativeAd.callToAction
            }
            if (nativeAd.icon == null) iconView.visibility = View.GONE
            else {
                (iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                iconView.visibility = View.VISIBLE
            }
            // setNativeAd is called last, after every asset view has been registered and filled.
            setNativeAd(nativeAd)
        }
    }

    fun release() {
        nativeAd?.destroy()
        timer?.cancel()
    }
}
