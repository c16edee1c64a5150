/*
 * Checks the recent files page: reader results add a file with its last page, the newest result
 * goes first, a result with an unchanged page leaves the order alone, the list is capped by
 * recent_List_size, and entries go away after a confirm dialog or when the file is deleted. Reader
 * runs are simulated: open() clicks a row and takes the started intent, and back() delivers a
 * result carrying a page, as the reader would.
 */
package app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.pdfreader.ads.PrefKeys
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.data.MyFile
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecentFilesTest {

    @Before fun setUp() = TestSupport.reset()

    /** Lays the page's list out tall enough for every row and returns the file rows, top first. */
    private fun rows(main: MainActivity, page: Int): List<View> {
        val list = TestSupport.list(main, page)
        // Measures and lays out at 480 by 4000 pixels so that every row of a short list exists as
        // a child; a RecyclerView only creates rows that fit its height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        // Keeps only children that have a title view, dropping any other kind of row.
        return (0 until list.childCount).map(list::getChildAt).filter { it.findViewById<View>(R.id.textView) != null }
    }

    private fun row(main: MainActivity, page: Int, name: String) =
        rows(main, page).first { it.findViewById<TextView>(R.id.textView).text == name }

    private fun recents(main: MainActivity) = rows(main, 1).map { it.findViewById<TextView>(R.id.textView).text.toString() }

    private fun awaitRecents(main: MainActivity, vararg names: String) {
        TestSupport.idleUntil { recents(main) == names.toList() }
        // Asserting after the wait reports the actual list if it never matched.
        assertEquals(names.toList(), recents(main))
    }

    private fun open(main: MainActivity, page: Int, name: String): Intent {
        row(main, page, name).performClick()
        return shadowOf(main).nextStartedActivityForResult.intent
    }

    /**
     * Sends the result the reader gives when it closes on the given 0-based page.
     */
    private fun back(main: MainActivity, opened: Intent, page: Int) =
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, Intent().putExtra(PrefKeys.getCurrentPageKey(), page))

    private fun page(opened: Intent) = opened.getIntExtra(PrefKeys.getCurrentPageKey(), -1)

    @Test fun readerResultsSaveTheFileWithItsPage() {
        val alpha = TestSupport.pdf("alpha.pdf")
        TestSupport.pdf("beta.pdf")
        val main = TestSupport.startMain()
        val status = (TestSupport.list(main, 1).parent as View).findViewById<TextView>(R.id.tvStatus)
        // Idles so the recent page has loaded before its status is read.
        TestSupport.idleUntil()
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(main.getString(R.string.no_recent), status.text)

        val opened = open(main, 0, "alpha")
        assertEquals("alpha", opened.getStringExtra(PrefKeys.getFileNameKey()))
        assertEquals(alpha.absolutePath, opened.getStringExtra(PrefKeys.getFilePathKey()))
        // The size extra is length / 1024 with one decimal, followed by KB.
        assertEquals(String.format("%.1f KB", alpha.length() / 1024.0), opened.getStringExtra(PrefKeys.getFileSizeKey()))
        assertEquals(0, page(opened))
        // A result with page 4 saves alpha, and the status hides once a recent exists.
        back(main, opened, 4)
        awaitRecents(main, "alpha")
        assertEquals(View.GONE, status.visibility)
        back(main, open(main, 0, "beta"), 2)
        // The newest result goes on top.
        awaitRecents(main, "beta", "alpha")

        // Opened from the recents, alpha carries its saved page 4; a new page 7 moves it back to
        // the top.
        val again = open(main, 1, "alpha")
        assertEquals(4, page(again))
        back(main, again, 7)
        awaitRecents(main, "alpha", "beta")
        assertEquals(7, page(open(main, 1, "alpha")))
        // The same page again writes nothing, so beta is not moved to the top.
        val unchanged = open(main, 1, "beta")
        assertEquals(2, page(unchanged))
        back(main, unchanged, 2)
        TestSupport.idleUntil()
        assertEquals(listOf("alpha", "beta"), recents(main))
    }

    @Test fun recentsKeepTheNewestAndRemoveOneAfterConfirming() {
        // Eleven saved files, f0 to f10; newest runs from f10 down to f(11 - size), which is
        // exactly size names.
        TestSupport.saveRecent(*Array(11) { MyFile("/f$it.pdf", "f$it", "1.0 KB", "", 0) })
        val main = TestSupport.startMain()
        val size = main.resources.getInteger(R.integer.recent_List_size)
        val newest = (10 downTo 11 - size).map { "f$it" }
        awaitRecents(main, *newest.toTypedArray())

        row(main, 1, "f10").findViewById<View>(R.id.iv_menu).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.remove_recents), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The negative button cancels, so the list is unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idleUntil()
        assertEquals(newest, recents(main))

        row(main, 1, "f10").findViewById<View>(R.id.iv_menu).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming removes f10 and leaves the rest in order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitRecents(main, *newest.drop(1).toTypedArray())
    }

    @Test fun deletingAFileAlsoRemovesItFromTheRecents() {
        val file = TestSupport.pdf("gone.pdf")
        TestSupport.saveRecent(MyFile(file.absolutePath, "gone", "1.0 KB", "", 3))
        val main = TestSupport.startMain()
        awaitRecents(main, "gone")

        row(main, 0, "gone").findViewById<View>(R.id.iv_menu).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        (popup.contentView as ListView).performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        awaitRecents(main)
        assertFalse(file.exists())
        assertEquals(main.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast())
    }
}
