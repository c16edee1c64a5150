/*
 * Robolectric tests of the main screen's all-files list: deleting, renaming, sharing and searching
 * PDF files created in external storage. Each test creates files through TestSupport, starts
 * MainActivity, and then drives the row menu popup and the confirm dialog as a user would. After
 * each action it idles the main looper, so posted work and toasts finish before the assertions
 * run. Setup makes the ad load fail so that rows match files one to one, and the search test
 * changes this before starting to check that an ad row comes back after a cleared query.
 */
package app

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.FilesPagerAdapter
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileActionsTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        // This is set before any test starts MainActivity; a test that needs the ad changes it
        // before its own start.
        MobileAds.setLoadErrorCode(3) // no native ad row among the files
    }

    /**
     * Depth-first search that returns the first view of the type, this view included, or null when
     * the subtree has none.
     */
    private fun <T : View> View.first(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).first(type) }
        else -> null
    }

    /**
     * Titles in adapter order, so the assertions check both content and order; the rows show names
     * without the .pdf extension.
     */
    private fun titles(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { TestSupport.row(list, it).findViewById<TextView>(R.id.textView).text.toString() }

    /**
     * Presses the latest dialog's positive button, then runs the queued main-thread work so the
     * delete or rename and its toast complete before asserting.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens row [pos]'s menu with its button and picks the item [id] in the popup. */
    private fun pick(list: RecyclerView, pos: Int, id: Int) {
        TestSupport.row(list, pos).findViewById<View>(R.id.iv_menu).performClick()
        // The popup's items are found in a ListView inside the latest popup window's content view.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.first(ListView::class.java)!!
        // Finds the item by menu id rather than by index, so a reordered menu still works; a
        // missing id throws NoSuchElementException.
        popup.performItemClick(null, (0 until popup.count).first { (popup.adapter.getItem(it) as MenuItem).itemId == id }, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The ViewPager adapter hands out the all-files fragment, whose onQueryTextSubmit the tests
     * call directly.
     */
    private fun allFiles(activity: MainActivity) =
        (activity.findViewById<ViewPager>(R.id.viewpager).adapter as FilesPagerAdapter).getAllFilesFragment()

    /**
     * Files are created before MainActivity starts so that its list can include them; list 0 is
     * the list that the all-files search filters.
     */
    private fun start(vararg names: String): Pair<MainActivity, RecyclerView> {
        names.forEach { TestSupport.pdf(it) }
        val activity = TestSupport.startMain()
        return activity to TestSupport.list(activity, 0)
    }

    @Test
    fun deleteAsksThenRemovesFileFromDiskAndList() {
        val (activity, list) = start("a.pdf", "b.pdf")
        val a = File(android.os.Environment.getExternalStorageDirectory(), "a.pdf")
        // Row 0 holds a.pdf here, so deleting it leaves only b.
        pick(list, 0, R.id.action_delete_file)
        confirm()
        assertFalse(a.exists())
        assertEquals(listOf("b"), titles(list))
        assertEquals(activity.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast())
        // A file already gone from disk stays listed, with an error.
        File(android.os.Environment.getExternalStorageDirectory(), "b.pdf").delete()
        pick(list, 0, R.id.action_delete_file)
        confirm()
        // The row stays because the delete fails, and the error toast replaces the earlier success
        // toast.
        assertEquals(listOf("b"), titles(list))
        assertEquals(activity.getString(R.string.delete_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun renameRefusesBlankNameAndRenamesOnDisk() {
        val (activity, list) = start("old.pdf")
        val dir = android.os.Environment.getExternalStorageDirectory()
        fun rename(name: String) {
            pick(list, 0, R.id.action_rename_file)
            ShadowDialog.getLatestDialog().window!!.decorView.first(EditText::class.java)!!.setText(name)
            confirm()
        }
        // A name made only of spaces is refused with a toast, leaving both the file and its row
        // unchanged.
        rename("  ")
        assertEquals(activity.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast())
        assertTrue(File(dir, "old.pdf").exists())
        assertEquals(listOf("old"), titles(list))
        // On disk the .pdf extension is added to the typed name, while the list shows the name
        // without it.
        rename("New name")
        assertFalse(File(dir, "old.pdf").exists())
        assertTrue(File(dir, "New name.pdf").exists())
        assertEquals(listOf("New name"), titles(list))
        // Clearing a search keeps the new name.
        allFiles(activity).onQueryTextSubmit("")
        assertEquals(listOf("New name"), titles(list))
    }

    @Test
    fun shareOffersChooserWithContentUri() {
        val (activity, list) = start("doc.pdf")
        pick(list, 0, R.id.action_share_file)
        // Sharing starts a chooser that wraps an ACTION_SEND intent, not the send intent itself.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        // The stream is a content URI under the app's file provider authority, not a file path.
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals(activity.getString(R.string.file_provider_authority), uri.authority)
    }

    @Test
    fun searchFiltersByNameIgnoringCaseAndEmptyQueryRestores() {
        // Unlike the setup default, this lets the native ad load, so the list gains an ad row.
        MobileAds.setLoadErrorCode(0)
        val (activity, list) = start("Report.pdf", "annual report.pdf", "other.pdf", "zz.pdf")
        // Four files plus one ad row make five items; the ad may arrive after the files, so the
        // test waits for the count.
        TestSupport.idleUntil { list.adapter!!.itemCount == 5 }
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search).actionView as SearchView
        // Submitting REPORT matches both names containing report in any case, listed as annual
        // report before Report.
        search.setQuery("REPORT", true)
        assertEquals(listOf("annual report", "Report"), titles(list))
        allFiles(activity).onQueryTextSubmit("")
        // An empty query restores all four files and the ad row, which sits at position 3 of the
        // five.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals("Test ad", TestSupport.row(list, 3).findViewById<TextView>(R.id.ad_headline).text.toString())
    }
}
