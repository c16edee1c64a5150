/*
 * Checks how PdfScanner finds PDF files on external storage and how the All files page shows them.
 * Tests create files through TestSupport.pdf, optionally in a subfolder, and set exact lengths
 * with sized(). They then read either the scanner's list directly or the rows of page 0. setUp
 * makes native ad loads fail, so row indexes match file indexes.
 */
package app

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.pdfreader.ads.PdfScanner
import app.pdfreader.ads.PrefKeys
import app.ui.files.AllFilesFragment
import com.bratelor.simplepdfreader2018.R
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class PdfScannerTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        MobileAds.setLoadErrorCode(3) // no native ad row among the files
    }

    /**
     * Sets the created file to an exact length, so size labels can be checked against known
     * numbers.
     */
    private fun sized(name: String, bytes: Long) =
        RandomAccessFile(TestSupport.pdf(name), "rw").use { it.setLength(bytes) }

    private fun title(row: View) = row.findViewById<TextView>(R.id.textView).text.toString()

    @Test
    fun allFilesPageListsPdfsByNameWithSizes() {
        TestSupport.pdf("beta.pdf", "docs")
        // 1536 bytes gives 1536 / 1024 = 1.5 KB; the capital A still sorts before beta because the
        // order ignores case.
        sized("Alpha.pdf", 1536)
        val activity = TestSupport.startMain()
        val list = TestSupport.list(activity, 0)
        assertEquals(2, list.adapter!!.itemCount)
        // One span means the list layout, the one used when no grid setting is stored.
        assertEquals(1, (list.layoutManager as GridLayoutManager).spanCount)
        val row = TestSupport.row(list, 0)
        assertEquals("Alpha", title(row))
        assertEquals("1.5 KB", row.findViewById<TextView>(R.id.textViewSize).text.toString())
        assertEquals("beta", title(TestSupport.row(list, 1)))
        // List rows put the title beside the icon.
        assertEquals(R.id.imageView, (row.findViewById<View>(R.id.textView).layoutParams as ConstraintLayout.LayoutParams).startToEnd)
        // The status text is hidden when files are found.
        assertEquals(View.GONE, (list.parent as View).findViewById<View>(R.id.tvStatus).visibility)
        // The page's view built again, as on return from the back stack, still lists each file once.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<AllFilesFragment>().first()
        // Detaching and attaching again rebuilds the fragment's view; the count must stay at 2, so
        // the rebuild does not add the files a second time.
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // The adapter is set asynchronously after the reattach, hence the wait.
        TestSupport.idleUntil { page.recyclerView.adapter != null }
        assertEquals(2, page.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun gridSettingShowsGridOfGridItems() {
        // The grid choice is stored before the activity starts, so the page reads it on creation.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.settingsPrefKey, Context.MODE_PRIVATE)
            .edit().putBoolean(PrefKeys.gridKey, true).commit()
        TestSupport.pdf("a.pdf")
        val list = TestSupport.list(TestSupport.startMain(), 0)
        // The grid uses three columns, and grid rows put the title below the icon instead of
        // beside it.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val title = TestSupport.row(list, 0).findViewById<View>(R.id.textView)
        assertEquals(R.id.imageView, (title.layoutParams as ConstraintLayout.LayoutParams).topToBottom)
    }

    @Test
    fun noPdfShowsNoFileFound() {
        // Only a .txt file exists, so the list is empty and the status shows no_file_found.
        TestSupport.pdf("notes.txt")
        val list = TestSupport.list(TestSupport.startMain(), 0)
        assertEquals(0, list.adapter!!.itemCount)
        val status = (list.parent as View).findViewById<TextView>(R.id.tvStatus)
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(status.context.getString(R.string.no_file_found), status.text.toString())
    }

    @Test
    fun scannerSkipsSystemFoldersAtAnyDepthAndSortsIgnoringCase() {
        TestSupport.pdf("zeta.PDF", "a/b")
        TestSupport.pdf("Mid.pdf")
        TestSupport.pdf("notes.txt")
        // Folders with these names are skipped both at the top level and when nested, as in
        // a/b/Android and x/Music/y; Documents is not among them, so apple.pdf is found.
        for (dir in listOf("Samsung", "Android", "Huawei", "DCIM", "Pictures", "Music", "a/b/Android", "x/Music/y"))
            TestSupport.pdf("hidden.pdf", dir)
        TestSupport.pdf("apple.pdf", "Documents")
        val scanner = PdfScanner()
        // Names come without the extension, even for the uppercase .PDF, and sort as apple, Mid,
        // zeta, ignoring case.
        assertEquals(listOf("apple", "Mid", "zeta"), scanner.findPdfFiles().map { it.name })
        // Scanning again, as a refresh would, lists each file once.
        assertEquals(listOf("apple", "Mid", "zeta"), scanner.findPdfFiles().map { it.name })
    }

    @Test
    fun sizesUpToOneMegabyteAreInKilobytes() {
        // Exactly 1048576 bytes stays in kilobytes as 1024.0 KB. One byte more switches to MB, and
        // 1048577 / 1048576 rounds to 1.0 MB; an empty file shows 0.0 KB.
        sized("a.pdf", 1024L * 1024)
        sized("b.pdf", 1024L * 1024 + 1)
        sized("c.pdf", 3L * 1024 * 1024)
        sized("d.pdf", 0)
        assertEquals(listOf("1024.0 KB", "1.0 MB", "3.0 MB", "0.0 KB"), PdfScanner().findPdfFiles().map { it.size })
    }
}
