/*
 * Shows a list of MyFile entries in a RecyclerView, using a grid or list row layout fixed by the
 * constructor's isGrid flag. Taps on a row's title or background go to itemClickListener, and taps
 * on its menu icon go to optionClickListener together with the row position. setFiles swaps in a
 * new list by reference and redraws every row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.pdfreader.ads.ItemClickListener
import app.pdfreader.ads.OptionClickListener
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.data.MyFile

/**
 * The context parameter is not kept, and row views are inflated from the parent's own context.
 */
class FileListAdapter(context: Context, private var isGrid: Boolean) :
    RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {
    private var files: MutableList<MyFile> = mutableListOf()
    private var itemClickListener: ItemClickListener? = null
    private var optionClickListener: OptionClickListener? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FileViewHolder {
        val convertView = if (isGrid) {
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_grid_layout, viewGroup, false)
        } else {
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_layout, viewGroup, false)
        }
        return FileViewHolder(convertView);
    }

    override fun onBindViewHolder(viewHolder: FileViewHolder, position: Int) {
        val file = files[position]
        viewHolder.sizeView.text = file.size.toString()
        // The listener reads files[position] when tapped rather than the file bound here, so after
        // setFiles it reports whatever file is at that index in the new list.
        val fileClickListener = View.OnClickListener { view: View ->
            itemClickListener?.onItemClick(files[position])
        }
        // The title and the background share one listener, so tapping either reports the same
        // file.
        viewHolder.titleView.setOnClickListener(fileClickListener)
        viewHolder.titleView.text = file.name
        viewHolder.menuView.setOnClickListener { notifyOptionClick(position) }
        viewHolder.backView.setOnClickListener(fileClickListener)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    fun setOptionClickListener(listener: OptionClickListener) {
        optionClickListener = listener
    }

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * The caller's list is kept by reference, so edits the caller makes later show up only after
     * the next notification.
     */
    fun setFiles(files: MutableList<MyFile>) {
        this.files = files
        notifyDataSetChanged()
    }

    /**
     * Both row layouts must contain every id looked up here, since each view is stored as
     * non-null.
     */
    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The layout must contain an image view, which is not kept
            val imageView = view.findViewById<View>(R.id.imageView) as ImageView
        }

        var menuView: ImageView = view.findViewById(R.id.iv_menu)
            private set
        var titleView: TextView = view.findViewById(R.id.textView)
            private set
        var sizeView: TextView = view.findViewById(R.id.textViewSize)
            private set
        var backView: ConstraintLayout = view.findViewById(R.id.backView)
            private set

    }

    /**
     * Passes the row position as the first argument along with the file at that index, and does
     * nothing when no listener is set.
     */
    private fun notifyOptionClick(position: Int) {
        if (optionClickListener != null) {
            optionClickListener!!.onOptionClick(position, files[position])
        }
    }

}
