/*
 * Robolectric tests of the settings screen. Each switch mirrors a process-wide flag on
 * MainActivity, toggles it, and writes the same value to the settings preferences. A running main
 * screen picks up night and grid changes. Each link row starts the expected intent or dialog. The
 * ad containers fill from the ad stub's placeholder load, or stay empty once a load error code is
 * set.
 */
package app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.pdfreader.ads.PrefKeys
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.data.MyFile
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.bratelor.simplepdfreader2018.ui.activity.SettingsActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Runs before every test because the MainActivity flags, the database instance and the ad
     * error code are static and would otherwise carry over from an earlier test.
     */
    @Before fun setUp() = TestSupport.reset()

    /**
     * setup() drives the activity through create, start and resume; a null intent makes
     * Robolectric use a default launch intent.
     */
    private fun settings(intent: Intent? = null) = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()

    @Test fun switchesShowAndStoreTheSettings() {
        // Night and horizontal are set on and keep-screen-on off, so the first three switches
        // start in a known state whatever the reset defaults are.
        MainActivity.nightMode = true
        MainActivity.horizontalMode = true
        MainActivity.keepScreenOn = false
        val activity = settings()
        val prefs = activity.getSharedPreferences(PrefKeys.settingsPrefKey, Context.MODE_PRIVATE)
        // Each triple pairs a switch id with its preference key and a getter for the MainActivity
        // flag it drives; the key also labels any failing assertion.
        listOf<Triple<Int, String, () -> Boolean>>(
            Triple(R.id.switchNight, PrefKeys.nightModeKey) { MainActivity.nightMode },
            Triple(R.id.switchGrid, PrefKeys.gridKey) { MainActivity.gridEnabled },
            Triple(R.id.switchHorizontal, PrefKeys.horizontalKey) { MainActivity.horizontalMode },
            Triple(R.id.switchswipe, PrefKeys.swipeKey) { MainActivity.swipeEnabled },
            Triple(R.id.switchScreenOn, PrefKeys.screenOnKey) { MainActivity.keepScreenOn },
            Triple(R.id.switchhideZoom, PrefKeys.hideZoomKey) { MainActivity.hideZoom },
        ).forEach { (id, key, state) ->
            val switch = activity.findViewById<Switch>(id)
            val before = state()
            assertEquals(key, before, switch.isChecked)
            switch.performClick()
            assertEquals(key, !before, state())
            // The default passed is the old value, so a key that was never written reads as before
            // and fails; only a stored !before passes.
            assertEquals(key, !before, prefs.getBoolean(key, before))
        }
    }

    @Test fun mainScreenFollowsNightAndGridChanges() {
        TestSupport.saveRecent(MyFile("/r.pdf", "r", "1.0 KB", "", 0))
        TestSupport.pdf("a.pdf")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Waits for the all-files adapter to exist and for the recent list to show the one saved
        // entry, since the scan and Room work off the main thread.
        TestSupport.idleUntil { TestSupport.list(main, 0).adapter != null && TestSupport.list(main, 1).adapter!!.itemCount == 1 }
        // The current adapters, kept to prove later that the grid switch makes both pages build
        // new ones.
        val before = (0..1).map { TestSupport.list(main, it).adapter }

        shadowOf(main).clickMenuItem(R.id.action_settings)
        // The settings activity is built from the intent the menu item started, and the main
        // screen is then paused as it would be behind it.
        val activity = settings(shadowOf(main).nextStartedActivity)
        controller.pause()
        activity.findViewById<Switch>(R.id.switchNight).performClick()
        // The night switch recolours the paused main screen's pager at once, without waiting for
        // resume.
        assertEquals(ContextCompat.getColor(main, R.color.nightBackgroundColor),
            (main.findViewById<View>(R.id.viewpager).background as ColorDrawable).color)

        activity.findViewById<Switch>(R.id.switchGrid).performClick()
        controller.resume()
        for (page in 0..1) {
            val list = TestSupport.list(main, page)
            assertEquals(main.resources.getInteger(R.integer.grid_coloumn_size), (list.layoutManager as GridLayoutManager).spanCount)
            assertNotSame(before[page], list.adapter)
        }
        assertEquals(1, TestSupport.list(main, 1).adapter!!.itemCount)
    }

    @Test fun linkRowsOpenTheirTargets() {
        val activity = settings()
        // Clicks the row and returns the next intent the activity started, or null if it started
        // none.
        val started = { id: Int -> activity.findViewById<View>(id).performClick(); shadowOf(activity).nextStartedActivity }
        // Without an e-mail app nothing is started.
        assertNull(started(R.id.tvFeedBack))
        // Registers a mail app for SENDTO mailto: so the feedback row now resolves a handler and
        // starts its intent.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "mail.Compose" } })
        val mail = started(R.id.tvFeedBack)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The feedback text must contain the OS release, the device model and the app version
        // string, compared ignoring case.
        for (part in listOf(Build.VERSION.RELEASE, Build.MODEL, activity.getString(R.string.app_version)))
            assertTrue(text, text.contains(part, ignoreCase = true))

        assertEquals("market://details?id=com.bratelor.simplepdfreader2018", started(R.id.tv_rateus).dataString)
        assertEquals("market", started(R.id.tv_moreapps).data!!.scheme)
        assertEquals("market", started(R.id.tv_remove_ads).data!!.scheme)
        val policy = started(R.id.tv_privacyPolicy)
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals(activity.getString(R.string.privacy_url), policy.dataString)

        activity.findViewById<View>(R.id.tv_notice).performClick()
        val notice = ShadowDialog.getLatestDialog()
        assertTrue(notice.isShowing)
        notice.findViewById<View>(R.id.ok).performClick()
        assertFalse(notice.isShowing)
    }

    @Test fun adsFillTheSettingsContainers() {
        var activity = settings()
        // Idling the main looper runs the ad loads the stub posts there; the native container then
        // holds a view whose headline is the placeholder's "Test ad".
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Test ad", activity.findViewById<FrameLayout>(R.id.adViewContainer3).findViewById<TextView>(R.id.ad_headline).text)
        assertTrue(activity.findViewById<FrameLayout>(R.id.adViewContainer4).getChildAt(0) is AdView)

        // Any non-zero code makes the stub's native loads fail; after that, both containers are
        // left with no child.
        MobileAds.setLoadErrorCode(3)
        activity = settings()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.adViewContainer3).childCount)
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.adViewContainer4).childCount)
    }
}
