/*
 * Robolectric tests of the splash screen. In each tested case it starts MainActivity and finishes,
 * applying the stored night-mode preference to AppCompat's default night mode and to
 * MainActivity.nightMode. It shows an app-open ad only when one was loaded under four hours ago.
 * The tests vary two inputs, the all-files-access app op and the active network, and check the
 * application's shared appOpenAdManager.
 */
package app

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import androidx.appcompat.app.AppCompatDelegate
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.bratelor.simplepdfreader2018.ui.app.MyApplication
import com.bratelor.simplepdfreader2018.ui.app.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * The application under test, whose appOpenAdManager keeps the ad and its load time across
     * splash instances.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun setUp() {
        TestSupport.reset()
        ShadowEnvironment.addExternalDir("primary") // Robolectric starts with none; the check reads the first
    }

    /** All-files access (SDK 30+) is the MANAGE_EXTERNAL_STORAGE app op. */
    private fun allFilesAccess(on: Boolean) {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, if (on) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
        // Confirms the platform check reports the mode set on the shadow, so the splash sees the
        // intended state.
        assertEquals(on, Environment.isExternalStorageManager())
    }

    private fun assertWentToMain(splash: Activity) {
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun goesToMainWithoutAllFilesAccessOrNetworkApplyingStoredNightMode() {
        val prefs = app.getSharedPreferences("settings_pref_key", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("night_mode_key", true).commit()
        allFilesAccess(false)
        // Without all-files access the splash still reaches the main screen, and the stored true
        // night flag turns AppCompat night mode on.
        assertWentToMain(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(MainActivity.nightMode)

        prefs.edit().putBoolean("night_mode_key", false).commit()
        allFilesAccess(true)
        // A null active network info means no connection; the splash then goes on without loading
        // an app-open ad.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertWentToMain(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertTrue(!MainActivity.nightMode)
        assertNull(app.appOpenAdManager.appOpenAd)
    }

    @Test
    fun showsAppOpenAdLoadedLessThanFourHoursAgoBeforeGoingOn() {
        allFilesAccess(true)
        val ads = app.appOpenAdManager
        // First start: no ad yet, so the splash goes on and loads one for the next start.
        assertWentToMain(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        // The ad loaded by the first start is kept in the manager for later starts.
        val ad = ads.appOpenAd
        assertNotNull(ad)

        // An ad loaded over four hours ago is not shown.
        ads.loadTime -= 14_400_001L
        // Moving the load time back 14,400,001 ms puts it four hours (4 × 3,600,000 ms) plus one
        // millisecond ago, just past the limit. create() alone is enough here, since the splash
        // decides while being created.
        assertWentToMain(Robolectric.buildActivity(SplashActivity::class.java).create().get())
        assertTrue(ads.appOpenAd === ad && !ads.isShowingAd)

        // A fresh ad is shown; the splash goes on once it is dismissed, and the ad is dropped.
        ads.loadTime = System.currentTimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(ads.isShowingAd)
        // Nothing is started while the ad shows; the checks below hold only after the main looper
        // has run.
        TestSupport.idleUntil()
        assertWentToMain(splash)
        assertTrue(ads.appOpenAd == null && !ads.isShowingAd)
    }
}
