/*
 * Exercises the PDF reader screen opened from the All files list: the page counter and go-to-page
 * field, the zoom buttons, settings taken from MainActivity's static flags, printing, open errors
 * and the swap from native ad to banner. The @Before step opens report.pdf from the list and keeps
 * the intent it produced, so each test builds the reader with the same extras a real tap gives.
 * PrintRecorder replaces PrintManager.print, and reader() waits for the progress bar to hide
 * before it returns.
 */
package app

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.pdfreader.ads.PdfPrintAdapter
import app.pdfreader.ads.PrefKeys
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.bratelor.simplepdfreader2018.ui.activity.PdfReaderActivity
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReaderTest.PrintRecorder::class])
class ReaderTest {

    /** Under Robolectric PrintManager has no print service; this records what reaches it. */
    @Implements(PrintManager::class)
    class PrintRecorder {
        /**
         * Records the job name and adapter and returns null, so no PrintJob object reaches the
         * caller.
         */
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            jobs += name to adapter
            return null
        }

        /**
         * Lives in the companion so it outlasts shadow instances; openFromList clears it before
         * each test.
         */
        companion object { val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>() }
    }

    private lateinit var main: MainActivity
    private lateinit var intent: Intent

    /** Opens report.pdf (three pages) from the All files list as a user would, keeping the reader's intent. */
    @Before
    fun openFromList() {
        TestSupport.reset()
        PrintRecorder.jobs.clear()
        TestSupport.pdf("report.pdf", pages = 3)
        main = TestSupport.startMain()
        val list = TestSupport.list(main, 0)
        // Finds the row by its shown title, report without the extension.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textView)?.text == "report" }
        // A click on the row's backView starts the reader for a result, and that intent is the one
        // reader() reuses.
        row.findViewById<View>(R.id.backView).performClick()
        intent = shadowOf(main).nextStartedActivityForResult.intent
    }

    /** Builds the reader and waits for the PDF view's load to end (in loadComplete or onError); the first pays PDFBox's start. */
    private fun reader(i: Intent = intent): ActivityController<PdfReaderActivity> =
        Robolectric.buildActivity(PdfReaderActivity::class.java, i).setup().also { c ->
            TestSupport.idleUntil(400) { c.get().findViewById<View>(R.id.progressBarReader).visibility == View.GONE }
        }

    /**
     * Title bar controls live in the action bar's custom view, not in the activity's content view.
     */
    private fun <T : View> PdfReaderActivity.bar(id: Int): T = supportActionBar!!.customView.findViewById(id)
    private val PdfReaderActivity.counter get() = bar<TextView>(R.id.tvpagecount).text.toString()
    private val PdfReaderActivity.pdf get() = findViewById<PDFView>(R.id.pdfReader)
    private val PdfReaderActivity.ads get() = findViewById<ViewGroup>(R.id.adViewContainer2)
    /**
     * The night flag is read by reflection from PDFView's declared field.
     */
    private fun PDFView.night() = PDFView::class.java.getDeclaredField("nightMode").apply { isAccessible = true }.getBoolean(this)
    /**
     * The flag is set when masking the window flags with FLAG_KEEP_SCREEN_ON gives a nonzero
     * value.
     */
    private fun keepsScreenOn(r: Activity) = r.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun readsDocumentGoesToTypedPageZoomsAndSavesPageToRecents() {
        val r = reader().get()
        // The counter shows a 1-based page over the total, while PDFView.currentPage is 0-based,
        // so page 3 is index 2.
        assertEquals("1/3", r.counter)
        val goTo = r.bar<EditText>(R.id.et_goto)
        goTo.setText("3")
        // The typed 3 becomes index 2; the jump happens asynchronously, hence the wait.
        goTo.onEditorAction(EditorInfo.IME_ACTION_GO)
        TestSupport.idleUntil { r.pdf.currentPage == 2 }
        assertEquals(2, r.pdf.currentPage)
        assertEquals("3/3", r.counter)
        ShadowToast.reset()
        goTo.setText("9")
        goTo.onEditorAction(EditorInfo.IME_ACTION_GO)
        // 9 is beyond the three pages, so a toast appears and the page stays at index 2.
        assertEquals(r.getString(R.string.invalid_page), ShadowToast.getTextOfLatestToast())
        assertEquals(2, r.pdf.currentPage)

        r.findViewById<View>(R.id.zoomIn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One zoom-in step goes from 1.0 to 1.25 and zoom-out returns to 1.0; idling for a second
        // lets the change settle first.
        assertEquals(1.25f, r.pdf.zoom, 0.001f)
        r.findViewById<View>(R.id.zoomOut).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, r.pdf.zoom, 0.001f)

        r.onBackPressed()
        // Back returns the current 0-based page in the result, which is then handed to the main
        // activity by hand.
        assertEquals(2, shadowOf(r).resultIntent.getIntExtra(PrefKeys.getCurrentPageKey(), -1))
        shadowOf(main).receiveResult(intent, shadowOf(r).resultCode, shadowOf(r).resultIntent)
        val recent = TestSupport.list(main, 1)
        // The recent page fills asynchronously after the result arrives.
        TestSupport.idleUntil { recent.adapter?.itemCount == 1 }
        TestSupport.row(recent, 0).performClick()
        // Reopening from the recents passes the saved page 2.
        assertEquals(2, shadowOf(main).nextStartedActivityForResult.intent.getIntExtra(PrefKeys.getCurrentPageKey(), -1))
    }

    @Test
    fun defaultSettingsReachWindowAndViewAndFinishReturnsPage() {
        val r = reader().get()
        assertEquals("report", r.bar<TextView>(R.id.tvTitle).text.toString())
        // Defaults: the screen is kept on, zoom controls are hidden, and scrolling is vertical,
        // without swipe and without night mode.
        assertTrue(keepsScreenOn(r))
        assertEquals(View.GONE, r.findViewById<View>(R.id.zoom_layout).visibility)
        assertEquals(listOf(false, true, false), listOf(r.pdf.isSwipeEnabled, r.pdf.isSwipeVertical, r.pdf.night()))
        // The finish button returns RESULT_OK with page 0, since no page was changed.
        r.bar<View>(R.id.finish).performClick()
        assertTrue(r.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(r).resultCode)
        assertEquals(0, shadowOf(r).resultIntent.getIntExtra(PrefKeys.getCurrentPageKey(), -1))
    }

    @Test
    fun otherSettingsReachWindowAndView() {
        // These flags are static on MainActivity and are read when the reader starts, so they must
        // be set before reader() runs.
        MainActivity.keepScreenOn = false
        MainActivity.hideZoom = false
        MainActivity.swipeEnabled = true
        MainActivity.horizontalMode = true
        MainActivity.nightMode = true
        val r = reader().get()
        assertTrue(!keepsScreenOn(r))
        assertEquals(View.VISIBLE, r.findViewById<View>(R.id.zoom_layout).visibility)
        // Horizontal mode shows as isSwipeVertical being false.
        assertEquals(listOf(true, false, true), listOf(r.pdf.isSwipeEnabled, r.pdf.isSwipeVertical, r.pdf.night()))
    }

    @Test
    fun printMenuHandsPdfPrintAdapterToPrintManager() {
        val r = reader().get()
        r.bar<View>(R.id.iv_pdf_menu).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // The first item of the reader's popup menu is Print.
        menu.performItemClick(null, 0, 0)
        // The job is named by the file title, without the extension.
        assertEquals("report", PrintRecorder.jobs.single().first)
        assertTrue(PrintRecorder.jobs.single().second is PdfPrintAdapter)
    }

    @Test
    fun fileThatIsNoPdfShowsOpenError() {
        // A text file with a .pdf name still fails to load, so the load ends in the error path and
        // the counter stays empty.
        val file = File(Environment.getExternalStorageDirectory(), "notes.pdf").apply { writeText("Not a PDF") }
        // The path extra replaces the one from the list tap, while the other extras are kept.
        val r = reader(Intent(intent).putExtra(PrefKeys.getFilePathKey(), file.path)).get()
        assertEquals(View.GONE, r.findViewById<View>(R.id.progressBarReader).visibility)
        assertEquals(r.getString(R.string.file_open_error), ShadowToast.getTextOfLatestToast())
        assertEquals("", r.counter)
    }

    @Test
    fun nativeAdIsSwappedForBannerAfter40sAndReleasedOnDestroy() {
        val c = reader()
        val native = c.get().ads.getChildAt(0) as LinearLayout
        assertEquals(LinearLayout.HORIZONTAL, ((native.findViewById<ViewGroup>(R.id.ad_view)).getChildAt(0) as LinearLayout).orientation)
        assertEquals("Test ad", native.findViewById<TextView>(R.id.ad_headline).text.toString())
        // At 39 s the same native view is still shown; two more seconds pass 40 s, and a banner
        // with pdf_banner_id replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39))
        assertTrue(c.get().ads.getChildAt(0) === native)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val banner = c.get().ads.getChildAt(0) as AdView
        assertEquals(c.get().getString(R.string.pdf_banner_id), banner.adUnitId)

        val other = reader()
        val otherNative = other.get().ads.getChildAt(0)
        // Destroyed before 40 s, this reader makes no swap: after 41 s its native view is still in
        // place.
        other.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41))
        assertTrue(other.get().ads.getChildAt(0) === otherNative)
    }

    @Test
    fun failedNativeAdFallsBackToBannerAtOnce() {
        // The error code is set only while create() runs, so the native request fails; after the
        // reset and an idle, the container holds a single banner.
        MobileAds.setLoadErrorCode(3)
        val c = Robolectric.buildActivity(PdfReaderActivity::class.java, intent).create()
        MobileAds.setLoadErrorCode(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, c.get().ads.childCount)
        assertTrue(c.get().ads.getChildAt(0) is AdView)
    }
}
