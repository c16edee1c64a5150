/*
 * Shows the PDF files found on the device in a RecyclerView with one native ad mixed into the
 * list, and lets the user open, delete, rename and search them. When the view is created, a
 * main-scope coroutine scans for PDFs on a background dispatcher, copies the result into
 * recyclerViewItems, then builds the adapter and requests an ad. recyclerViewItems is the master
 * list: ad insertion, deletion and rename edit it, while search gives the adapter a filtered copy
 * built from it. Opening a file starts the reader for a result, and the page it returns is saved
 * through FileViewModel against the file kept in selectedFile.
 */
package app.ui.files

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.FragmentAllFilesBinding
import app.adapter.FileAdAdapter
import app.pdfreader.ads.ItemClickListener
import app.pdfreader.ads.OptionClickListener
import app.pdfreader.ads.PdfScanner
import app.pdfreader.ads.PrefKeys
import app.pdfreader.ads.SettingDefaults
import app.pdfreader.ads.ToastHelper
import app.viewmodel.FileViewModel

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.data.MyFile
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.bratelor.simplepdfreader2018.ui.activity.PdfReaderActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope by delegating to a MainScope, so each launch here runs on the
 * main thread until onDestroy cancels the scope.
 */
class AllFilesFragment : Fragment(), ItemClickListener, OptionClickListener,
    SearchView.OnQueryTextListener, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope = MainScope()

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: FileAdAdapter

    private lateinit var fileViewModel: FileViewModel

    /**
     * Set in onItemClick and read in onActivityResult, so a returned page is always applied to the
     * file opened most recently.
     */
    private var selectedFile: MyFile? = null
    lateinit var menuItem: MenuItem
    lateinit var searchView: SearchView
    /**
     * True only after a non-empty query is submitted; addAdToList checks it to choose between
     * showing the full list and filtering it again.
     */
    private var isSearching = false


    private lateinit var adLoader : AdLoader
    private var cachedViews: HashMap<Int, View>? = null
    private lateinit var tvStatus : TextView
    /**
     * Holds the result of the last scan and stays empty until the scan finishes; onQueryTextSubmit
     * does nothing while it is empty.
     */
    private var fileList: List<MyFile> = mutableListOf()
    /**
     * Passed to startActivityForResult and matched in onActivityResult to recognise the reader's
     * result.
     */
    private val requestCode = 121
    /**
     * Holds MyFile entries and any loaded UnifiedNativeAd, which is why the element type is Any.
     */
    private val recyclerViewItems = ArrayList<Any>()


    override fun onDestroy() {
        // Cancelling the scope stops a pending scan coroutine from going on to its UI step after
        // the fragment is destroyed.
        cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentAllFilesBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_all_files, container, false
        )
        recyclerView = binding.recyclerView
        tvStatus = binding.tvStatus

        // MainScope dispatches through Dispatchers.Main, so this body runs after onCreateView
        // returns; recyclerView and tvStatus must already be assigned because getAsyncPdfList
        // writes to both.
        launch {
            getAsyncPdfList()
        }

        fileViewModel =
            ViewModelProviders.of(this).get(FileViewModel::class.java)
        return binding.root
    }
    /**
     * The scan itself runs on Dispatchers.Default inside getList. With an empty result the status
     * view stays visible and shows the no-files text; otherwise it is hidden. The adapter is
     * always created before loadNativeAd runs, because addAdToList relies on it.
     */
    suspend fun getAsyncPdfList() {
        fileList = getList()

        // Clearing first makes a repeated call replace the items instead of appending a second
        // copy.
        recyclerViewItems.clear()
        recyclerViewItems.addAll(fileList)

        withContext(Dispatchers.Main) {
            if (fileList.isEmpty())
                tvStatus.text = resources.getText(R.string.no_file_found)
            else
                tvStatus.visibility = View.GONE

            setupRecyclerView()

            loadNativeAd()
        }
    }

    suspend fun getList(): List<MyFile> {
        return withContext(Dispatchers.Default) {
            PdfScanner().findPdfFiles()
        }
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        // Only results for the request started in onItemClick with RESULT_OK are handled. The
        // returned page defaults to 0 when the extra is absent. The file is then saved through the
        // view model with that page.
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK) {
            // If data is null this yields null and the stored page is left unchanged, but the file
            // is still inserted below.
            val currentPage = data?.getIntExtra(
                PrefKeys.getCurrentPageKey(),
                0
            )
            if (currentPage != null)
                selectedFile?.currentPage = currentPage

            selectedFile?.let { fileViewModel.insert(it) }
        }
    }




    // Called when an item is clicked, for opening
    override fun onItemClick(myFile: MyFile) {
        this.selectedFile = myFile
        val intent = Intent(requireContext(), PdfReaderActivity::class.java)
        intent.putExtra(PrefKeys.getFileNameKey(), myFile.name)
        intent.putExtra(PrefKeys.getFilePathKey(), myFile.path)
        intent.putExtra(PrefKeys.getFileSizeKey(), myFile.size)
        intent.putExtra(PrefKeys.getCurrentPageKey(), myFile.currentPage)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Index 0 asks to delete and index 1 asks to rename; any other index is ignored.
     */
    override fun onOptionClick(selectedIndex: Int, item: MyFile) {

        if (selectedIndex == 0)
            showDeleteDialog(item)
        else if (selectedIndex == 1)
            showRenameDialog(item)
    }

    /**
     * Called only because onCreate calls setHasOptionsMenu(true). searchView is assigned here, and
     * addAdToList reads its query only while isSearching is true, which needs a submit from this
     * view.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main, menu)
        menuItem = menu.findItem(R.id.action_search)
        searchView = MenuItemCompat.getActionView(menuItem) as SearchView
        searchView.setOnQueryTextListener(this)
        searchView.setQueryHint(resources.getString(R.string.search_title))
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only a submit filters, because onQueryTextChange returns false. An empty query restores the
     * full list. Example: submitting "rep" with files "Report" and "notes" leaves only "Report".
     */
    override fun onQueryTextSubmit(s: String): Boolean {
        if (fileList.size > 0) {
            if ("" == s) {
                isSearching = false
                adapter.updateItems(recyclerViewItems)
            } else {
                isSearching = true
                filterItems(s)
            }
        }
        return true
    }

    override fun onQueryTextChange(s: String): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    fun clearCache() {
        cachedViews?.clear()
    }

    /**
     * Both branches create a GridLayoutManager and differ only in the span count.
     */
    fun setupRecyclerView() {
        val layoutManager =
            if (MainActivity.gridEnabled)
                // In grid mode the column count comes from resources. Otherwise it comes from
                // SettingDefaults.getListColumnCount().
                GridLayoutManager(activity, resources.getInteger(R.integer.grid_coloumn_size))
            else
                GridLayoutManager(activity, SettingDefaults.getListColumnCount())
        recyclerView.layoutManager = layoutManager

        adapter = FileAdAdapter(activity!!)
        adapter.updateItems(recyclerViewItems)
        recyclerView.adapter = adapter
        adapter.setOptionClickListener(this)
        adapter.setItemClickListener(this)
    }


    class AdListener : com.google.android.gms.ads.AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            // Load failures are ignored
        }
    }

    /**
     * Builds an AdLoader from the native ad unit id in resources and sends each loaded ad to
     * addAdToList. getAsyncPdfList calls it once per scan, after the adapter exists.
     */
    private fun loadNativeAd(){
        val builder = AdLoader.Builder(requireContext(), getString(R.string.native_advance_id))
        builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            addAdToList(it)
        })

        val adListener = AdListener()
        builder.withAdListener(adListener)
        adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(PrefKeys.getEncryptedKey2()).addTestDevice(PrefKeys.getEncryptedKey1())
            .addTestDevice(PrefKeys.getEncryptedKey3()).addTestDevice(PrefKeys.getEncryptedKey4()).addTestDevice(PrefKeys.getEncryptedKey5()).addTestDevice(PrefKeys.getEncryptedKey6()).addTestDevice(PrefKeys.getEncryptedKey7()).build())

    }
    /**
     * The ad is inserted at MainActivity.nativeStartIndex. An index larger than the list size
     * falls back to 0, and an index equal to the size appends. Example: with 3 files, index 5
     * inserts at 0 and index 3 adds the ad at the end.
     */
    private fun addAdToList(unifiedNativeAd :UnifiedNativeAd){

        var startIndex = MainActivity.nativeStartIndex
        if (startIndex > recyclerViewItems.size )
            startIndex = 0

        recyclerViewItems.add(startIndex,unifiedNativeAd)


        if (!isSearching) {
            adapter.setItems(recyclerViewItems)
            adapter.notifyItemInserted(startIndex)
            // Rebinds every position from the insertion point on, since all later items move down
            // by one.
            adapter.notifyItemRangeChanged(startIndex,recyclerViewItems.size)
        }else
            filterItems(searchView.query.toString())
    }

    /**
     * Removes the first element equal to item and returns false if there is none; the caller
     * ignores the result.
     */
    private fun removeFromList(item: MyFile):Boolean{
        val index = recyclerViewItems.indexOf(item)
        return if (index!=-1){
            recyclerViewItems.removeAt(index)
            true
        }else false
    }
    private fun showDeleteDialog(myFile: MyFile) {
        val alertDialogBuilder = AlertDialog.Builder(activity!!)
        alertDialogBuilder.setMessage(resources.getString(R.string.delete_confirmation)+" "+myFile.name+"  ?")
        alertDialogBuilder.setPositiveButton(
            R.string.delete,
            DialogInterface.OnClickListener { dialogInterface, i ->
                if (File(myFile.path).delete()) {

                    adapter.removeItem(myFile)
                    removeFromList(myFile)
                    fileViewModel.delete(myFile)
                    ToastHelper.showToast(requireContext(), resources.getString(R.string.file_deleted))
                } else {
                    ToastHelper.showToast(requireContext(), resources.getString(R.string.delete_error))
                }
            })
        alertDialogBuilder.setNegativeButton(
            R.string.cancel,
            DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
        )
        val alertDialog: Dialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private fun showRenameDialog(myFile: MyFile) {
        val oldFile = File(myFile.path)
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(resources.getString(R.string.rename_file))
        val input = EditText(activity)
        // The prefilled text drops the last four characters, which is the ".pdf" extension, so
        // "report.pdf" shows as "report".
        input.setText(oldFile.name.substring(0, oldFile.name.length - 4))
        builder.setView(input)
        input.requestFocusFromTouch()
        builder.setPositiveButton("Ok") { _, _ ->
            val newName: String = input.text.toString()

            // Blank input is rejected with a toast. Otherwise ".pdf" is appended and the file is
            // renamed within the same directory.
            if (!newName.isBlank()) {
                val fileName = "$newName.pdf"
                val newFile = File(File(oldFile.parent), fileName)
                if (oldFile.renameTo(newFile)) {

                    val newPath = oldFile.parent + "/" + fileName
                    // Builds the new entry from the new path and the name without its extension,
                    // keeping size, lastModified and currentPage. The old entry is then replaced
                    // by equality in the adapter and, if present, in the master list.
                    val newRenamedFile = MyFile(
                        newPath,
                        fileName.substring(0, fileName.length - 4),
                        myFile.size,
                        myFile.lastModified,
                        myFile.currentPage)

                    adapter.updateItem(myFile, newRenamedFile)

                    val index = recyclerViewItems.indexOf(myFile)

                    if (index != -1)
                        recyclerViewItems[index] = newRenamedFile

                    ToastHelper.showToast(
                        requireContext(),
                        resources.getString(R.string.rename_sucessfulle)
                    )

                } else {
                    ToastHelper.showToast(
                        requireContext(),
                        resources.getString(R.string.error_renameing)
                    )
                }
            } else {
                ToastHelper.showToast(
                    requireContext(), resources.getString(R.string.enter_name)
                )
            }
        }
        // The shared DismissListener object only closes the dialog.
        builder.setNegativeButton(resources.getString(R.string.cancel), DismissListener)
        builder.create()
        builder.show()
    }

    /**
     * Matches the query as a case-insensitive substring of each MyFile name in the master list and
     * skips ads. On any exception the stack trace is printed and the adapter keeps its previous
     * items.
     */
    private fun filterItems(query: String) {
        try {
            val filteredList = ArrayList<Any>()
            for (item in recyclerViewItems) {
                if (item is MyFile && item.name
                        .toLowerCase().contains(query.toLowerCase())
                ) {
                    filteredList.add(item)
                }
            }
            adapter.updateItems(filteredList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
