/*
 * Drives the main screen under Robolectric: once storage is readable it builds a two-page pager of
 * all files and recent files. A denied storage request leads to a Grant-or-Exit dialog, bottom
 * navigation and the pager follow each other, the options menu opens settings, and ads appear in
 * the banner slot and among list rows. Permission prompts are handled by taking the activity's
 * started-for-result intents with started() and feeding a denial back through deny(), which
 * returns the app's own dialog. TestSupport.reset() runs before every test, so each test starts
 * from its state.
 */
package app

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import app.adapter.FilesPagerAdapter
import app.ui.files.AllFilesFragment
import app.ui.files.RecentFilesFragment
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.bratelor.simplepdfreader2018.ui.activity.SettingsActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class MainScreenTest {

    @Before
    fun setUp() = TestSupport.reset()

    private fun pager(activity: Activity) = activity.findViewById<ViewPager>(R.id.viewpager)

    /**
     * Checks the adapter's order: index 0 is the all-files page and index 1 the recent page, the
     * same indexes the navigation test relies on.
     */
    private fun assertPagesBuilt(activity: Activity) {
        val adapter = pager(activity).adapter as FilesPagerAdapter
        assertEquals(2, adapter.count)
        assertTrue(adapter.getItem(0) is AllFilesFragment)
        assertTrue(adapter.getItem(1) is RecentFilesFragment)
    }

    /**
     * Clicks a dialog button, then idles the main looper so that whatever the click posts, such as
     * a new request or a finish, has run before the next assertion.
     */
    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The extras of the system's permission request and of its answer.
    private val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    /**
     * RESULTS holds one grant code per name in NAMES, in the same order.
     */
    private val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

    /** Takes every activity started for a result so far; permission requests are among them. */
    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }.toList()

    /** Answers a storage [request] as the system does when the user denies it; returns the app's dialog. */
    private fun deny(activity: MainActivity, request: Intent, rationale: Boolean): AlertDialog {
        // Fails early if the started intent is not the system permission request, for example when
        // the activity started something else first.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        // The rationale flag decides where Grant leads in the test below: with true it asks again,
        // with false it opens the app's settings.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, rationale)
        // One PERMISSION_DENIED per requested name, so a request for two names gets an array of
        // two and the answer matches the request's length.
        val denied = IntArray(request.getStringArrayExtra(NAMES)!!.size) { PERMISSION_DENIED }
        // The denial is delivered as the result of the very request intent, with the results extra
        // added to a copy of it; the app's dialog is then read as the newest one shown.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent(request).putExtra(RESULTS, denied))
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun storageGrantedBuildsBothPages() {
        assertPagesBuilt(TestSupport.startMain())
    }

    @Test
    fun storageDeniedOffersGrantOrExit() {
        // The activity is built directly here, and the null adapter shows that the pages wait for
        // storage access.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(null, pager(activity).adapter)
        // With a rationale, Grant asks again.
        deny(activity, started(activity).single(), true).press(BUTTON_POSITIVE)
        // Without one, Grant opens the app's settings; granted there, the pages are built.
        deny(activity, started(activity).single(), false).press(BUTTON_POSITIVE)
        // single() also checks that Grant started exactly one activity, the settings screen, and
        // no second permission request.
        val settings = started(activity).single()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen is opened for this app's own package, given as a package: URI.
        assertEquals("package:com.bratelor.simplepdfreader2018", settings.dataString)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE)
        // Settings answers with RESULT_CANCELED even after a grant, so the pages depend on the
        // permission now held and not on the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertFalse(activity.isFinishing)
        assertPagesBuilt(activity)

        // Still denied after settings closes the screen; so does Exit.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE)
        // A fresh activity after the permission is revoked: settings closes without a grant, so
        // this activity finishes.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        deny(second, started(second).single(), false).press(BUTTON_POSITIVE)
        shadowOf(second).receiveResult(started(second).single(), Activity.RESULT_CANCELED, null)
        assertTrue(second.isFinishing)
        // Third case: with a rationale shown, the negative button is Exit, and it finishes the
        // activity at once.
        val third = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        deny(third, started(third).single(), true).press(BUTTON_NEGATIVE)
        assertTrue(third.isFinishing)
    }

    @Test
    fun bottomNavigationAndPagerFollowEachOther() {
        val activity = TestSupport.startMain()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Clicking Recent moves the pager to page 1, and setting the page back to 0 must check
        // Home and uncheck Recent, so the link holds both ways.
        activity.findViewById<View>(R.id.navigation_recent).performClick()
        assertEquals(1, pager(activity).currentItem)
        assertTrue(nav.menu.findItem(R.id.navigation_recent).isChecked)
        pager(activity).currentItem = 0
        assertTrue(nav.menu.findItem(R.id.navigation_home).isChecked)
        assertFalse(nav.menu.findItem(R.id.navigation_recent).isChecked)
    }

    @Test
    fun settingsMenuItemOpensSettings() {
        val activity = TestSupport.startMain()
        // Fires the settings item through the options menu, as a tap on it would.
        shadowOf(activity).optionsMenu.performIdentifierAction(R.id.action_settings, 0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeShowsBannerAndNativeAdInTheList() {
        // Four files plus one native ad row give five items, with the ad at index 3, after the
        // third file.
        listOf("a.pdf", "b.pdf", "c.pdf", "d.pdf").forEach { TestSupport.pdf(it) }
        val activity = TestSupport.startMain()
        val list = TestSupport.list(activity, 0)
        // Rows arrive asynchronously, so the looper is idled until the count reaches five.
        TestSupport.idleUntil { list.adapter!!.itemCount == 5 }
        assertTrue(activity.findViewById<ViewGroup>(R.id.adView_container).getChildAt(0) is AdView)
        val ad = TestSupport.row(list, 3)
        assertEquals("Test ad", ad.findViewById<TextView>(R.id.ad_headline).text.toString())
        // The ad row hides its advertiser line for this ad.
        assertEquals(View.GONE, ad.findViewById<View>(R.id.ad_advertiser).visibility)
    }

    @Test
    fun nativeAdGoesFirstInShortListAndNoAdsWhenLoadsFail() {
        // With a single file the ad row goes first: two items, the ad at 0 and the file at 1.
        TestSupport.pdf("a.pdf")
        val list = TestSupport.list(TestSupport.startMain(), 0)
        TestSupport.idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("Test ad", TestSupport.row(list, 0).findViewById<TextView>(R.id.ad_headline).text.toString())

        // Once this error code is set, ad loads fail: the new activity's list holds only the file
        // and the banner container stays empty.
        MobileAds.setLoadErrorCode(3)
        val activity = TestSupport.startMain()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, TestSupport.list(activity, 0).adapter!!.itemCount)
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.adView_container).childCount)
    }
}
