package com.bratelor.simplepdfreader2018.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintManager
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import app.binding.ActivityPdfReaderBindingBase
import app.binding.CustomActionBarBinding
import app.pdfreader.ads.NativeAdLoader
import app.pdfreader.ads.PdfPrintAdapter
import app.pdfreader.ads.PrefKeys
import app.pdfreader.ads.Screen
import app.pdfreader.ads.ToastHelper
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.bratelor.simplepdfreader2018.R
import java.io.File

class PdfReaderActivity : AppCompatActivity(), OnPageChangeListener, OnLoadCompleteListener, OnErrorListener {

    private lateinit var binding: ActivityPdfReaderBindingBase

    /**
     * Binding of the custom action bar: title, page counter, go-to field, finish and menu buttons.
     */
    private lateinit var actionBarBinding: CustomActionBarBinding

    private val nativeAdLoader = NativeAdLoader()

    private var fileName: String = ""
    private var filePath: String = ""

    /**
     * Zero-based page shown now. Starts at the page stored for the file and is returned to the
     * caller when the screen ends.
     */
    private var currentPage: Int = 0

    /**
     * Number of pages, 0 until the document reports it through loadComplete or onPageChanged.
     */
    private var pageCount: Int = 0

    /**
     * Load the native ad; NativeAdLoader itself replaces it with a banner later or on failure.
     */
    private fun loadAd(adFrame: FrameLayout) {
        try {
            nativeAdLoader.loadAd(this, resources.getString(R.string.pdf_native_id), adFrame, Screen.PDF_READER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityPdfReaderBindingBase>(this, R.layout.activity_pdf_reader)

        fileName = intent.getStringExtra(PrefKeys.getFileNameKey()) ?: ""
        filePath = intent.getStringExtra(PrefKeys.getFilePathKey()) ?: ""
        currentPage = intent.getIntExtra(PrefKeys.getCurrentPageKey(), 0)

        // The action bar is set up before the document loads, so the page counter exists when the
        // first onPageChanged arrives.
        setupActionBar()

        if (MainActivity.keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if (MainActivity.hideZoom) {
            binding.zoomLayout.visibility = View.GONE
        }

        binding.zoomIn.setOnClickListener { zoomBy(ZOOM_STEP) }
        binding.zoomOut.setOnClickListener { zoomBy(1f / ZOOM_STEP) }

        loadAd(binding.adViewContainer2)

        loadPdf()
    }

    private fun setupActionBar() {
        actionBarBinding = DataBindingUtil.inflate<CustomActionBarBinding>(layoutInflater, R.layout.custom_action_bar, null, false)

        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            customView = actionBarBinding.root
        }

        actionBarBinding.tvTitle.text = fileName

        actionBarBinding.finish.setOnClickListener { finishWithResult() }

        actionBarBinding.ivPdfMenu.setOnClickListener { showMenu(it) }

        actionBarBinding.etGoto.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                goToPage()
                true
            } else {
                false
            }
        }
    }

    /**
     * Shows the file from its path at the stored page. The activity receives the viewer's
     * callbacks, and the progress bar stays until loadComplete or onError.
     */
    private fun loadPdf() {
        binding.progressBarReader.visibility = View.VISIBLE
        binding.pdfReader.fromFile(File(filePath))
            .defaultPage(currentPage)
            .enableSwipe(MainActivity.swipeEnabled)
            .swipeHorizontal(MainActivity.horizontalMode)
            .nightMode(MainActivity.nightMode)
            .onPageChange(this)
            .onLoad(this)
            .onError(this)
            .load()
    }

    /**
     * Jumps to the typed 1-based page. The counter follows through onPageChanged; an empty field
     * or a number outside 1..pageCount only shows a toast.
     */
    private fun goToPage() {
        val page = actionBarBinding.etGoto.text.toString().trim().toIntOrNull()
        if (page != null && page in 1..pageCount) {
            binding.pdfReader.jumpTo(page - 1)
        } else {
            ToastHelper.showToast(this, getString(R.string.invalid_page))
        }
    }

    /**
     * Multiplies the zoom by factor, kept between the viewer's minimum and maximum zoom.
     */
    private fun zoomBy(factor: Float) {
        val pdfView = binding.pdfReader
        val zoom = (pdfView.zoom * factor).coerceIn(pdfView.minZoom, pdfView.maxZoom)
        // The zoom animation moves the view over the loaded document, which is null until the
        // document is open (getPageCount() is 0 then), so without a document the level is only
        // set.
        if (pdfView.pageCount > 0) {
            pdfView.zoomWithAnimation(zoom)
        } else {
            pdfView.zoomTo(zoom)
        }
    }

    private fun showMenu(anchor: View) {
        val popup = PopupMenu(this, anchor)
        popup.menuInflater.inflate(R.menu.pdf_reader_menu, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_print -> {
                    printFile()
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    private fun printFile() {
        try {
            val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
            val jobName = if (fileName.isNotEmpty()) fileName else getString(R.string.print_job)
            printManager.print(jobName, PdfPrintAdapter(this, filePath), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setPageResult() {
        setResult(Activity.RESULT_OK, Intent().putExtra(PrefKeys.getCurrentPageKey(), currentPage))
    }

    /**
     * Ends the screen, returning the current page for the caller to save.
     */
    private fun finishWithResult() {
        setPageResult()
        finish()
    }

    override fun onBackPressed() {
        setPageResult()
        super.onBackPressed()
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        currentPage = page
        this.pageCount = pageCount
        updatePageCounter()
    }

    override fun loadComplete(nbPages: Int) {
        pageCount = nbPages
        binding.progressBarReader.visibility = View.GONE
        updatePageCounter()
    }

    override fun onError(t: Throwable?) {
        binding.progressBarReader.visibility = View.GONE
        ToastHelper.showToast(this, getString(R.string.file_open_error))
    }

    /**
     * Shows "page/count" with a 1-based page.
     */
    private fun updatePageCounter() {
        actionBarBinding.tvpagecount.text = getString(R.string.page_count, currentPage + 1, pageCount)
    }

    override fun onDestroy() {
        try {
            nativeAdLoader.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    companion object {
        /**
         * Factor applied by one press of zoom in; zoom out divides by it.
         */
        private const val ZOOM_STEP = 1.25f
    }
}
