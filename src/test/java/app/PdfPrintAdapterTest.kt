/*
 * Runs PdfPrintAdapter through the layout-then-write sequence the print framework uses and records
 * which callbacks fire. The one test checks a byte-for-byte copy of the source, cancellation
 * through a signal cancelled in advance, and failure when the source file is absent. All three
 * calls write into the same output file.
 */
package app

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import app.pdfreader.ads.PdfPrintAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PdfPrintAdapterTest {

    /**
     * Shared by the anonymous callbacks; print() clears it first, so each call returns only its
     * own events.
     */
    private val events = mutableListOf<String>()
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    /** Runs a print job as the print service does: layout, then write into [out]; returns the callbacks heard. */
    private fun print(path: String, out: File, cancel: Boolean = false): List<String> {
        events.clear()
        val adapter = PdfPrintAdapter(RuntimeEnvironment.getApplication(), path)
        // Cancelled before onLayout runs, so both layout and write see a cancelled signal.
        val signal = CancellationSignal().apply { if (cancel) cancel() }
        adapter.onLayout(null, PrintAttributes.Builder().build(), signal, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { events += "laid out" }
            override fun onLayoutCancelled() { events += "layout cancelled" }
        }, null)
        // TRUNCATE empties the output on every open, so a cancelled write leaves zero bytes even
        // after an earlier full copy.
        val mode = ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
        // Not closed here: the adapter's output stream closes the descriptor.
        adapter.onWrite(arrayOf(PageRange(0, 0)), ParcelFileDescriptor.open(out, mode), signal, object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<PageRange>) { events += "wrote ${pages.toList()}" }
            override fun onWriteFailed(error: CharSequence?) { events += "failed" }
            override fun onWriteCancelled() { events += "write cancelled" }
        })
        return events
    }

    @Test
    fun copiesWholeFileUnlessCancelledOrMissing() {
        // 40000 bytes take three reads of the 16384-byte buffer.
        val source = File(dir, "big.pdf").apply { writeBytes(ByteArray(40000) { (it % 251).toByte() }) }
        // Reused by all three print calls below.
        val out = File(dir, "out.pdf")

        // The adapter reports ALL_PAGES rather than the requested range of page 0.
        assertEquals(listOf("laid out", "wrote ${listOf(PageRange.ALL_PAGES)}"), print(source.path, out))
        assertArrayEquals(source.readBytes(), out.readBytes())

        // Nothing is written when cancelled; the length is 0 because opening the file truncated
        // the earlier copy.
        assertEquals(listOf("layout cancelled", "write cancelled"), print(source.path, out, cancel = true))
        assertEquals(0L, out.length())

        // Layout still succeeds for a missing file; only the write reports failure.
        assertEquals(listOf("laid out", "failed"), print(File(dir, "missing.pdf").path, out))
    }
}
