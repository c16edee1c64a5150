/*
 * Shows the files emitted by FileViewModel in a RecyclerView and keeps that list within a
 * configured size. It opens a tapped file in PdfReaderActivity and saves the page the reader
 * reports back. openFile records selectedFile before launching the reader, and onActivityResult
 * later reads it to know which file to update. The option click asks for confirmation before
 * removing a file, and setupRecyclerView rebuilds the layout or adapter when the grid setting
 * changes.
 */
package app.ui.files

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.FileListAdapter
import app.binding.RecentFilesBinding
import app.pdfreader.ads.ItemClickListener
import app.pdfreader.ads.OptionClickListener
import app.pdfreader.ads.PrefKeys
import app.pdfreader.ads.SettingDefaults
import app.viewmodel.FileViewModel
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.data.MyFile
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.bratelor.simplepdfreader2018.ui.activity.PdfReaderActivity

class RecentFilesFragment : Fragment(), ItemClickListener, OptionClickListener {

    private lateinit var recyclerView: RecyclerView
    /**
     * This tags the reader launch so onActivityResult only handles replies started by openFile.
     */
    private val requestCode = 212
    private lateinit var adapter: FileListAdapter
    /**
     * Holds the latest observed list so setupRecyclerView(false) can refill a newly built adapter
     * with the same content.
     */
    private var files: List<MyFile> = listOf()
    /**
     * Set in openFile and read in onActivityResult, so a result updates the file that was last
     * opened.
     */
    private var selectedFile: MyFile? = null
    private lateinit var fileViewModel : FileViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val recentFilesBinding: RecentFilesBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_recent_files, container,
            false
        )


        recyclerView = recentFilesBinding.recyclerView
        // Created before setupRecyclerView(true), which attaches this same instance instead of
        // building another one.
        adapter = FileListAdapter(activity!!, MainActivity.gridEnabled)
        setupRecyclerView(true)


        fileViewModel = ViewModelProviders.of(this).get(FileViewModel::class.java)
            // Bound to viewLifecycleOwner, so updates arrive only while the view exists. Each
            // change toggles the empty-state text and replaces the adapter's contents.
            fileViewModel.getFiles().observe(viewLifecycleOwner, object : Observer<List<MyFile>> {
                override fun onChanged(t: List<MyFile>) {
                    recentFilesBinding.tvStatus.visibility = if(t.isEmpty()) View.VISIBLE else View.GONE
                    files=t
                    // toMutableList hands the adapter its own copy rather than the observed list.
                    adapter.setFiles(files.toMutableList())
                    // keep the recents list within its configured size
                    if(t.size>resources.getInteger(R.integer.recent_List_size)){
                        // Only the last entry is deleted on each call of onChanged. For example,
                        // with a limit of 10 and 11 files, one file is removed.
                        fileViewModel.delete(t.last())
                    }
                }
            })


        return recentFilesBinding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode  == Activity.RESULT_OK){
            // Yields 0 if the extra is missing, and null only when data itself is null, in which
            // case nothing is saved.
            val updatedPage = data?.getIntExtra(PrefKeys.currentPageKey,0)
            if(updatedPage!=null){
                // Writes only when the page changed. If selectedFile is null the comparison
                // passes, but the let below skips the insert.
                if(updatedPage!=selectedFile?.currentPage){
                    selectedFile?.currentPage = updatedPage
                    selectedFile?.let { fileViewModel.insert(it) }
                }
            }
        }
    }

    override fun onOptionClick(index: Int,file : MyFile) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.remove_recents)
        builder.setPositiveButton(
            R.string.remove,
            DialogInterface.OnClickListener { _, id -> fileViewModel.delete(file) })
        builder.setMessage(file.name)
        builder.setNegativeButton(
            R.string.cancel,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
        builder.create().show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_no_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onItemClick(myFile: MyFile) {
        openFile(myFile)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the menu is not shown.
        setHasOptionsMenu(true)
    }

    /**
     * When keepAdapter is true, the existing adapter is reattached. When it is false, a new
     * adapter is built for the current grid setting and filled with a copy of files. The column
     * count comes from a resource in grid mode, or from SettingDefaults otherwise.
     */
    fun setupRecyclerView(keepAdapter: Boolean) {
        val gridLayoutManager: GridLayoutManager = if (MainActivity.gridEnabled)
            GridLayoutManager(activity, resources.getInteger(R.integer.grid_coloumn_size))
        else GridLayoutManager(
            activity,
            SettingDefaults.listColumnCount
        )
        recyclerView.layoutManager = gridLayoutManager


        if (!keepAdapter) {
            val currentList = files.toMutableList()
            adapter = FileListAdapter(activity!!, MainActivity.gridEnabled)
            recyclerView.adapter = adapter
            adapter.setFiles(currentList)
        } else recyclerView.adapter = adapter

        // Listeners are set after either branch, so a freshly built adapter also routes clicks to
        // this fragment.
        adapter.setItemClickListener(this)
        adapter.setOptionClickListener(this)
    }
    private fun openFile(file: MyFile) {
        val intent =
            Intent(activity, PdfReaderActivity::class.java)
        intent.putExtra(PrefKeys.fileNameKey, file.name)
        intent.putExtra(PrefKeys.filePathKey, file.path)
        intent.putExtra(PrefKeys.currentPageKey, file.currentPage)
        // Recorded before launching so the returned page can be matched to this file.
        selectedFile = file
        startActivityForResult(intent, requestCode)
    }

}
