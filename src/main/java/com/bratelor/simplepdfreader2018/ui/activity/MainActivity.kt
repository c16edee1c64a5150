/*
 * Hosts the home screen: a two-page ViewPager holding all files and recent files, tied to a bottom
 * navigation bar, with a banner ad above it. On create it loads display settings from the settings
 * SharedPreferences into public companion fields. It then either builds the pager or first asks
 * for storage permission; in the second case the pager is built later, from the permission result
 * or on return from the app settings screen. Preference changes arrive through the registered
 * listener, and a grid change sets a flag that makes onResume rebuild both lists.
 */
package com.bratelor.simplepdfreader2018.ui.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.adapter.FilesPagerAdapter
import app.binding.ActivityMainBindingBase
import app.pdf.reader.feedback.FeedbackDialog
import app.pdfreader.ads.BannerAdManager
import app.pdfreader.ads.PrefKeys
import app.pdfreader.ads.Screen
import app.pdfreader.ads.SettingDefaults
import app.pdfreader.ads.ToastHelper
import app.ui.files.AllFilesFragment
import app.ui.files.RecentFilesFragment
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bratelor.simplepdfreader2018.R

class MainActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These fields live for the whole process, not just this activity: loadPreferences overwrites
     * them on each create, and the change listener overwrites the grid values.
     */
    companion object {
        /**
         * [nightMode] decides if night mode is enabled or not. Default value is set from [SettingDefaults.getNightMode]
         */
        var nightMode: Boolean = SettingDefaults.getNightMode()
        /**
         * [gridEnabled] decides if grid layout is active or not.
         */
        var gridEnabled: Boolean = false
        /**
         * Each of these starts from SettingDefaults and is replaced only when its key exists in
         * preferences, as loadPreferences shows.
         */
        var keepScreenOn: Boolean = SettingDefaults.getKeepScreenOn()
        var swipeEnabled: Boolean = SettingDefaults.getSwipeEnabled()
        /**
         * Index at which the first native ad is inserted.
         */
        var nativeStartIndex: Int = 3
            /**
             * Only this class writes it: onCreate and the grid-change listener set it to the
             * linear or grid resource value.
             */
            private set
        var horizontalMode: Boolean = SettingDefaults.getHorizontalMode()
        /**
         * Reset to false when this activity is destroyed.
         */
        var sessionFlag: Boolean = false
        /**
         * Stored under the first-time key; when still true on destroy, the stored value is cleared to false.
         */
        var firstTime: Boolean = true
            /**
             * On a fresh install this stays true, because loadPreferences overwrites it only when
             * the key is already stored.
             */
            private set
        var hideZoom: Boolean = SettingDefaults.getHideZoom()
    }

    /**
     * Assigned in onCreate before any permission path can reach setupPager, which needs it.
     */
    private lateinit var adapter: FilesPagerAdapter

    private lateinit var viewPager: ViewPager

    /**
     * Set to true when the grid preference changes, it notifies [MainActivity] to recreate the list on resume.
     */
    private var reloadPending: Boolean = false

    /**
     * Load the banner ad on homepage.
     */
    private fun loadAd(adFrame: FrameLayout) {
        // An exception while building the banner is logged here instead of aborting onCreate.
        try {
            val adView = AdView(this)
            BannerAdManager(this, adView, adFrame).loadAd(Screen.HOME)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityMainBindingBase>(this, R.layout.activity_main)

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, resources.getString(R.string.app_id))
        //Load Banner ad
        loadAd(binding.adViewContainer)

        // The listener is registered before the settings are loaded, so later edits to this
        // preferences file reach onSharedPreferenceChanged. onDestroy removes it.
        val pref = getSharedPreferences(PrefKeys.settingsPrefKey, Context.MODE_PRIVATE)
        pref.registerOnSharedPreferenceChangeListener(this)
        // This must run after setContentView, because applyBackground looks up the pager view. It
        // must also run before the grid check below, because it sets gridEnabled.
        loadPreferences(pref)

        /**
         * Set which ad's index would be inserted at the start.
         */
        Companion.nativeStartIndex = resources.getInteger(R.integer.native_start_index_linear)
        /**
         * Native ad frequency, read but not used here.
         */
        resources.getInteger(R.integer.native_mod_linear)
        // For example, with grid on, the grid resource value replaces the linear start index set
        // just above.
        if (gridEnabled) {
            Companion.nativeStartIndex = resources.getInteger(R.integer.native_start_index_grid)
            resources.getInteger(R.integer.native_mod_grid)
        }

        viewPager = binding.viewpager
        // The adapter starts empty. Fragments are added only in setupPager, once storage access is
        // known to be granted.
        adapter = FilesPagerAdapter(supportFragmentManager)

        // Without permission the pager has no adapter until onRequestPermissionsResult or
        // onActivityResult calls setupPager.
        if (!hasStoragePermission()) {
            try {
                requestStoragePermission()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // With only two pages, a limit of 2 keeps both fragments alive while the user switches
            // between them.
            viewPager.offscreenPageLimit = 2
            setupPager()
        }

        val navView: BottomNavigationView = binding.bottomNavigation
        // Holds the last checked item so onPageSelected can uncheck it before checking the new
        // one.
        var prevMenuItem: MenuItem = navView.menu.getItem(0)
        prevMenuItem.isChecked = true

        // A tap only moves the pager. Returning false means the navigation view does not mark the
        // item itself; onPageSelected sets the check marks instead.
        navView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                // The indices match the order in setupPager: page 0 is all files and page 1 is
                // recent files.
                R.id.navigation_home -> viewPager.currentItem = 0
                R.id.navigation_recent -> viewPager.currentItem = 1
            }
            false
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                //Bottom Navigation Listener
                prevMenuItem.isChecked = false
                // Menu positions are expected to match page positions, so selecting page 1 checks
                // menu item 1.
                navView.menu.getItem(position).isChecked = true
                prevMenuItem = navView.menu.getItem(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        try {
            val feedback = FeedbackDialog(this, "contact@app.example")
            feedback.setCancelable(true)
            feedback.setStars(4)
            feedback.setMinRating(6)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called when any preference is changed.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Other keys are ignored here. Their companion fields change only when loadPreferences
        // runs on the next create.
        if (key == PrefKeys.nightModeKey) {
            applyBackground()
        } else if (key == PrefKeys.gridKey) {
            // The list is not rebuilt immediately. The grid value and native start index are
            // refreshed, and the rebuild waits for onResume.
            gridEnabled = sharedPreferences.getBoolean(PrefKeys.gridKey, resources.getBoolean(R.bool.default_grid_enabled))
            Companion.nativeStartIndex = resources.getInteger(if (gridEnabled) R.integer.native_start_index_grid else R.integer.native_start_index_linear)
            reloadPending = true
        }
    }

    /**
     * Apply the modified background.
     */
    private fun applyBackground() {
        // The color resource is chosen from the current nightMode field.
        val background = if (nightMode) R.color.nightBackgroundColor else R.color.simpleBackgroundColor
        findViewById<ViewPager>(R.id.viewpager).setBackgroundColor(ContextCompat.getColor(this, background))
    }

    /**
     * Opens settings when the settings item is selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> openSettings()
        }
        return false
    }

    /**
     * Opens setting activity.
     */
    private fun openSettings() {
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }

    private fun setupPager() {
        // The order of these calls sets the page indices that the navigation listener uses.
        adapter.addFragment(AllFilesFragment())
        adapter.addFragment(RecentFilesFragment())
        viewPager.adapter = adapter
    }

    /**
     * Load preference values.
     */
    private fun loadPreferences(pref: SharedPreferences) {
        // The resource default is applied first, so a missing key leaves it in place.
        gridEnabled = resources.getBoolean(R.bool.default_grid_enabled)
        if (pref.contains(PrefKeys.gridKey)) {
            gridEnabled = pref.getBoolean(PrefKeys.gridKey, resources.getBoolean(R.bool.default_grid_enabled))
        }
        // onDestroy stores false under this key, so the first launch reads nothing here and the
        // second launch loads false.
        if (pref.contains(PrefKeys.firstTimeKey)) {
            firstTime = pref.getBoolean(PrefKeys.firstTimeKey, false)
        }
        if (pref.contains(PrefKeys.nightModeKey)) {
            nightMode = pref.getBoolean(PrefKeys.nightModeKey, SettingDefaults.getNightMode())
            // The background is painted only when a night mode value is stored; otherwise the
            // pager keeps the background the layout gives it.
            applyBackground()
        }
        if (pref.contains(PrefKeys.swipeKey)) {
            swipeEnabled = pref.getBoolean(PrefKeys.swipeKey, SettingDefaults.getSwipeEnabled())
        }
        if (pref.contains(PrefKeys.horizontalKey)) {
            horizontalMode = pref.getBoolean(PrefKeys.horizontalKey, SettingDefaults.getHorizontalMode())
        }
        if (pref.contains(PrefKeys.screenOnKey)) {
            keepScreenOn = pref.getBoolean(PrefKeys.screenOnKey, SettingDefaults.getKeepScreenOn())
        }
        if (pref.contains(PrefKeys.hideZoomKey)) {
            hideZoom = pref.getBoolean(PrefKeys.hideZoomKey, SettingDefaults.getHideZoom())
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // If either rebuild throws, the flag is not cleared, so the next resume tries again.
            if (reloadPending) {
                adapter.getAllFilesFragment().setupRecyclerView()
                adapter.getRecentFilesFragment().setupRecyclerView(false)
                reloadPending = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        try {
            sessionFlag = false
            // The listener is removed so preference changes no longer call back into a destroyed
            // activity.
            getSharedPreferences(PrefKeys.settingsPrefKey, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this)
            // After the first destroy the stored value is false, so later launches load
            // firstTime as false.
            if (firstTime) {
                getSharedPreferences(PrefKeys.settingsPrefKey, Context.MODE_PRIVATE).edit().putBoolean(PrefKeys.firstTimeKey, false).apply()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This runs last, after the cleanup above, even if that cleanup threw.
        super.onDestroy()
    }


    /**
     * REQUEST_CODE links requestPermissions to onRequestPermissionsResult, and
     * SETTINGS_REQUEST_CODE links the app details screen to onActivityResult.
     */
    private val REQUEST_CODE = 123
    private val SETTINGS_REQUEST_CODE = 222

    /**
     * With code 0 the grant button asks the system again. Any other code sends the user to the app
     * details screen instead.
     */
    private fun showPermissionDialog(context: Context, code: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(true)
        builder.setTitle(resources.getString(R.string.permission_title))
        builder.setMessage(resources.getString(R.string.permission_message))

        builder.setPositiveButton(resources.getString(R.string.label_grant)) { dialog, which ->
            if (code == 0) {
                ActivityCompat.requestPermissions(context as Activity,
                        arrayOf<String>(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
            } else {
                openAppInfo()
            }
        }
        // Exit closes the activity, so the app cannot run without the permission.
        builder.setNegativeButton(resources.getString(R.string.label_exit)) { dialog, which -> finish() }
        val dialog = builder.create()
        // This applies to the built dialog and overrides the builder's setting, so back presses
        // and outside taps do nothing; the user must choose grant or exit.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun openAppInfo() {
        try {
            // Opens this package's page in system settings. The result comes back to
            // onActivityResult under SETTINGS_REQUEST_CODE.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.bratelor.simplepdfreader2018"))
            startActivityForResult(intent, SETTINGS_REQUEST_CODE)
        } catch (e: Exception) {
            ToastHelper.showToast(this, e.message.toString())
            e.printStackTrace()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // An empty result array is treated as a denial. Only the first result, read storage,
            // is checked.
            if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // True means the user denied without blocking future prompts, so asking again
                // shows the system dialog. False after a denial means the system will not prompt,
                // so code 1 sends the user to settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {
                    showPermissionDialog(this, 0)
                } else {
                    showPermissionDialog(this, 1)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    setupPager()
                    viewPager.offscreenPageLimit = 2
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun hasStoragePermission(): Boolean {
        // Below API 23 permissions are granted at install, so this returns true. Only read access
        // is checked, although write is requested too.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
    }

    fun requestStoragePermission() {
        try {
            ActivityCompat.requestPermissions(this, arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is logged here and rethrown; the try block in onCreate catches it.
            throw e
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After returning from app settings, the permission is checked again. If it is still
        // missing the activity finishes; otherwise the pager is built as in onCreate.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            if (hasStoragePermission()) {
                viewPager.offscreenPageLimit = 2
                setupPager()
            } else {
                finish()
            }
        }
    }
}
