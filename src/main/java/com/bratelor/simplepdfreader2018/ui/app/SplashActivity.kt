/*
 * Decides at launch whether to go straight to the main screen or first through an app open ad.
 * onCreate initializes the consent provider, checks storage access by API level, and only when
 * access is granted and the network is up hands control to the application's ad manager, passing
 * an AdLoadCallback to carry on afterward. It then applies any saved night mode choice.
 * openMainActivity is the exit for both paths that skip the ad.
 */
package com.bratelor.simplepdfreader2018.ui.app

import setup.SetupStep
import ads.AdDismissCallback
import adsdk.AdsSdk
import viewmodel.SplashViewModel
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import java.util.Date
import ads.AdLoadCallback
import startup.SdkStarter
import permissions.StoragePermission

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        val sdkStarter = SdkStarter(this)
        // The consent provider is initialized before super.onCreate runs, and the same instance
        // receives the setup steps below.
        val consentManager = sdkStarter.consentProvider.apply { initialize() }
        super.onCreate(savedInstanceState)

        consentManager.on(SetupStep(7))

        val sdk = AdsSdk.build(applicationContext)
        val splashState = SplashState()

        var permissionCheck = false
        // From API 30 only all-files access counts; from API 23 to 29 the permission check must
        // return 0; below API 23 access is assumed granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissionCheck = Environment.isExternalStorageManager()
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || StoragePermission.check(this) == 0) {
                permissionCheck = true
            }
        }

        if (permissionCheck) {
            val splashViewModel = ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras
            )[SplashViewModel::class]
            splashViewModel.prepare()

            if (sdk.network.isNetworkAvailable()) {
                val myApplication = (application as MyApplication)
                val onCompleteAppOpen = AdLoadCallback(
                    splashState,
                    sdkStarter,
                    this@SplashActivity
                )
                // Show the app open ad.
                myApplication.appOpenAdManager.run {
                    // While an ad is already showing, this pass neither shows an ad nor opens the
                    // main screen.
                    if (!isShowingAd) {
                        // An ad counts as available only if it was loaded less than four hours ago
                        if (!(appOpenAd != null && Date().time - loadTime < 14400000L)) {
                            onCompleteAppOpen.loadAndContinue()
                            loadAd(this@SplashActivity)
                        } else {
                            // Ad Available
                            val ad = appOpenAd
                            if (ad != null) {
                                ad.fullScreenContentCallback =
                                    AdDismissCallback(this, onCompleteAppOpen, this@SplashActivity)
                            }
                            // The flag is set before show, so a second pass through this branch
                            // skips it.
                            isShowingAd = true
                            ad?.show(this@SplashActivity)
                        }
                    }
                }
            } else {
                // Ads can't be requested, go straight to the main screen
                openMainActivity()
            }
        } else {
            // Without storage access, step 8 is reported and no ad is tried.
            consentManager.on(SetupStep(8))
            openMainActivity()
        }

        //Apply Dark Night Mode
        if (getSharedPreferences("settings_pref_key", MODE_PRIVATE).contains("night_mode_key")) {
            MainActivity.nightMode = getSharedPreferences("settings_pref_key", MODE_PRIVATE).getBoolean("night_mode_key", false)

            if (MainActivity.nightMode) {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    fun openMainActivity() {
        val i = Intent(this@SplashActivity, MainActivity::class.java)
        i.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        startActivity(i)
        // Finishing removes the splash screen, so Back does not return to it.
        finish()
    }

    companion object {
        const val defaultValue = 0
    }
}
