/*
 * Runs the settings screen. It sets its layout through data binding, fills two ad containers, then
 * copies static flags from MainActivity into six switches. Each switch change writes the new value
 * back to the MainActivity field and commits it to a private SharedPreferences file. onCreate must
 * set title before calling setUpUi, because setUpUi reads it. The public methods that take a View
 * match the android:onClick handler signature; they open store, mail, browser or dialog screens,
 * and most catch any exception and only print it.
 */
package com.bratelor.simplepdfreader2018.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.binding.ActivitySettingsBindingBase
import app.pdfreader.ads.BannerAdManager
import app.pdfreader.ads.NativeAdLoader
import app.pdfreader.ads.PrefKeys
import app.pdfreader.ads.Screen
import app.pdfreader.ads.SettingDefaults
import app.pdfreader.ads.ToastHelper
import com.google.android.gms.ads.AdView
import com.bratelor.simplepdfreader2018.R

class SettingsActivity : AppCompatActivity() {

    private lateinit var nightModeSwitch: Switch
    private lateinit var gridSwitch: Switch
    private lateinit var horizontalSwitch: Switch
    private lateinit var swipeSwitch: Switch
    private lateinit var keepScreenOnSwitch: Switch
    private lateinit var hideZoomSwitch: Switch

    /**
     * Unlike the flags below, this has no SettingDefaults seed; setUpUi overwrites every one of
     * them before any is read.
     */
    private var gridEnabled = false

    private var nightModeEnabled     = SettingDefaults.nightMode
    private var horizontalEnabled    = SettingDefaults.horizontalMode
    private var swipeEnabled         = SettingDefaults.swipeEnabled
    private var keepScreenOnEnabled  = SettingDefaults.keepScreenOn
    private var hideZoomEnabled      = SettingDefaults.hideZoom

    // Persistent storage

    private lateinit var prefs: SharedPreferences
    /**
     * One editor is shared by all six switch listeners. It exists only after setUpUi runs, so
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var editor: SharedPreferences.Editor
    /**
     * Assigned in onCreate from a string resource before setUpUi reads it; reading it before that
     * throws.
     */
    lateinit var title : String

    /**
     * native2 gets a banner through a new AdView, and native1 gets a native ad for the settings
     * ad-unit string. Both loads share one try, so if the banner setup throws, the native ad is
     * never requested.
     */
    private fun loadNativeAds(native1 : FrameLayout, native2 : FrameLayout) {

        try {
            val adView = AdView(this)
            val banner = BannerAdManager(this, adView,native2)
            banner.loadAd(Screen.SETTINGS)

            val mediumNative = NativeAdLoader()
            mediumNative.loadAd(this, resources.getString(R.string.native_settings),native1, Screen.SETTINGS)
        } catch (ex : Exception){
            ex.printStackTrace()
        }

    }

    private fun setUpUi() {
        // The returned binding supplies both ad containers and every switch used below.
        val viewInstance = DataBindingUtil.setContentView<ActivitySettingsBindingBase>(
            this, R.layout.activity_settings
        )
        // Load native ads into dedicated containers
        loadNativeAds(viewInstance.adViewContainer3,viewInstance.adViewContainer4)

        // Current values come from the main screen's state
        nightModeEnabled = MainActivity.nightMode
        // Each local flag seeds the switch whose listener writes the same MainActivity field; for
        // example nightModeEnabled holds MainActivity.nightMode and feeds switchNight. The
        // SettingDefaults values above are always overwritten here.
        gridEnabled = MainActivity.gridEnabled
        swipeEnabled = MainActivity.swipeEnabled
        horizontalEnabled = MainActivity.horizontalMode
        keepScreenOnEnabled = MainActivity.keepScreenOn
        hideZoomEnabled = MainActivity.hideZoom

        // Opens a private preferences file named by PrefKeys.settingsPrefKey; each switch stores
        // its boolean there under its own key.
        prefs = getSharedPreferences(PrefKeys.settingsPrefKey, Context.MODE_PRIVATE)
        editor = prefs.edit()


        // isChecked is set before the listener is attached, so seeding the switch neither fires
        // the listener nor rewrites the stored value.
        keepScreenOnSwitch = viewInstance.switchScreenOn
        keepScreenOnSwitch.isChecked = keepScreenOnEnabled
        // The in-memory MainActivity field is updated first, so the main screen sees the change
        // without reloading preferences. The value is then persisted.
        keepScreenOnSwitch.setOnCheckedChangeListener { _, isChecked ->
            MainActivity.keepScreenOn = isChecked
            editor.putBoolean(PrefKeys.screenOnKey, isChecked)
            // commit writes synchronously on the UI thread, and its success flag is ignored; the
            // five listeners below follow the same pattern.
            editor.commit()
        }
        nightModeSwitch = viewInstance.switchNight
        nightModeSwitch.isChecked = nightModeEnabled
        nightModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            MainActivity.nightMode = isChecked
            editor.putBoolean(PrefKeys.nightModeKey, isChecked)
            editor.commit()

        }


        gridSwitch = viewInstance.switchGrid
        gridSwitch.isChecked = gridEnabled
        gridSwitch.setOnCheckedChangeListener { _, isChecked ->
            MainActivity.gridEnabled = isChecked
            editor.putBoolean(PrefKeys.gridKey, isChecked)
            editor.commit()

        }

        swipeSwitch = viewInstance.switchSwipe
        swipeSwitch.isChecked = swipeEnabled
        swipeSwitch.setOnCheckedChangeListener { _, isChecked ->
            MainActivity.swipeEnabled = isChecked
            editor.putBoolean(PrefKeys.swipeKey, isChecked)
            editor.commit()

        }

        horizontalSwitch = viewInstance.switchHorizontal
        horizontalSwitch.isChecked = horizontalEnabled
        horizontalSwitch.setOnCheckedChangeListener { _, isChecked ->
            MainActivity.horizontalMode = isChecked
            editor.putBoolean(PrefKeys.horizontalKey, isChecked)
            editor.commit()


        }

        hideZoomSwitch = viewInstance.switchHideZoom
        hideZoomSwitch.isChecked = hideZoomEnabled
        hideZoomSwitch.setOnCheckedChangeListener { _, isChecked ->
            MainActivity.hideZoom = isChecked
            editor.putBoolean(PrefKeys.hideZoomKey, isChecked)
            editor.commit()
        }

        // If supportActionBar is null, the !! throws; the catch keeps the screen usable, just
        // without the up arrow.
        try {
            setTitle(title) // Applies the resolved title

            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        } catch (ex : Exception){
            ex.printStackTrace()
        }

    }



    /**
     * Opens a store search through the market: scheme. If no app handles it, the exception is only
     * printed and the user sees nothing.
     */
    fun moreApps(view: View) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:\"Example Developer\"")
                )
            )
        } catch (ex : Exception){
            ex.printStackTrace()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setUpUi, which passes title to setTitle.
        title = resources.getString(R.string.sttings_title)
        setUpUi()
    }

    // Handle item selection


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled, by closing this screen; every other item returns false and
        // is left to default handling.
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> false
        }
    }


    /**
     * Builds a support email whose body holds the OS release, the device name from ToastHelper and
     * the app version resource, with the app name as subject.
     */
    fun openEmailIntet(view: View) {

        try {
            val versionName = this.resources.getString(R.string.app_version)
            val appName = this.resources.getString(R.string.app_name)

            val releaseVersion = Build.VERSION.RELEASE
            val model = ToastHelper.getDeviceName()
            val emailAddress = "developer@pdfreader.example"
            val emailText =
                "Android : $releaseVersion\nModel : $model\nApp Version : $versionName"
            // ACTION_SENDTO with a bare mailto: URI restricts the chooser to email apps; the
            // recipient goes in EXTRA_EMAIL as an array.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                putExtra(Intent.EXTRA_SUBJECT, appName)
                putExtra(Intent.EXTRA_TEXT, emailText)
            }
            // When no email app resolves, nothing happens and no message is shown; the other
            // launchers depend on the catch instead.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (ex : Exception){
            ex.printStackTrace()
        }


    }

    fun purchaseItem(view: View) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.simplepdfreaderpro")
                )
            )
        } catch (ex : Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Links to this app's own store page by its runtime packageName. It is the only launcher that
     * shows the error message in a toast.
     */
    fun rateUs(view: View) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (ex : Exception){
            ToastHelper.showToast(this, ex.message.toString())
            ex.printStackTrace()
        }
    }

    /**
     * A new dialog is built on each call. findViewById works only after setContentView has
     * inflated notice_layout. setCancelable lets back or an outside tap close it too.
     */
    fun showNoticeDialog(view: View) {

        val dialog = Dialog(this)
        dialog.setCancelable(true)
        dialog.setTitle("Open Source License")
        dialog.setContentView(R.layout.notice_layout)
        val okButton = dialog.findViewById<TextView>(R.id.ok)
        okButton.setOnClickListener(DismissClickListener(dialog))
        dialog.show()


    }

    /**
     * Keeps a reference to the dialog it was made for and closes it on click.
     */
    private class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }

    /**
     * The URL comes from a string resource. No resolve check is made first, so a missing browser
     * falls through to the catch.
     */
    fun showPrivacyPolicylink(view: View) {

        try {
            val url = resources.getString(R.string.privacy_url)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (ex : Exception){
            ex.printStackTrace()
        }


    }
}
