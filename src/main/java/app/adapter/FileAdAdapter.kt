/*
 * Shows a list that mixes file entries and native ads in a RecyclerView, choosing a list or grid
 * layout from MainActivity.gridEnabled. Each row's type comes from the class of its list element,
 * and onCreateViewHolder and onBindViewHolder follow that type. File rows report taps on their
 * background to itemClickListener and open a popup menu on the menu icon. The popup either shares
 * the file itself or hands delete and rename to optionClickListener. setItems or updateItems must
 * supply the list before the RecyclerView asks for counts or rows.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.pdfreader.ads.ItemClickListener
import app.pdfreader.ads.OptionClickListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.data.MyFile
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import java.io.File

/**
 * mContext is used for the popup menu, for the FileProvider lookup and to start the share chooser.
 */
class FileAdAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, and is unset until setItems or updateItems runs,
     * so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mRecyclerViewItems: MutableList<Any>
    /**
     * Both listeners may stay null, and then the matching taps do nothing.
     */
    private var itemClickListener: ItemClickListener? = null
    private var optionClickListener: OptionClickListener? = null

    /**
     * Any element that is not a UnifiedNativeAd counts as a file row, so the list must hold only
     * ads and MyFile objects, or the cast in onBindViewHolder fails.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mRecyclerViewItems[position] is UnifiedNativeAd) {
            TYPE_AD
        } else {
            TYPE_FILE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The grid flag is read only when a holder is created, so holders that already exist keep
        // the layout they were inflated with.
        if (viewType == TYPE_AD) {
            val unifiedNativeLayoutView = LayoutInflater.from(parent.context)
                .inflate(
                    if (MainActivity.gridEnabled) R.layout.ad_unified_grid else R.layout.ad_unified,
                    parent,
                    false
                )
            return AdViewHolder(
                unifiedNativeLayoutView
            )
        } else if(viewType == TYPE_FILE){
            val menuItemLayoutView = LayoutInflater.from(parent.context)
                .inflate(if(MainActivity.gridEnabled) R.layout.item_grid_layout else R.layout.item_layout, parent, false)
            return MenuItemViewHolder(menuItemLayoutView)
        }
        else {
            // getItemViewType returns only the two known types, so this fallback inflates the same
            // file layout.
            val menuItemLayoutView =
                LayoutInflater.from(parent.context)
                    .inflate(if(MainActivity.gridEnabled) R.layout.item_grid_layout else R.layout.item_layout, parent, false)
            return MenuItemViewHolder(menuItemLayoutView)
        }
    }
    
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The type is worked out again from the element, and the holder cast relies on
        // RecyclerView passing a holder created for that same type.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_AD) {
            val nativeAd = mRecyclerViewItems[position] as UnifiedNativeAd
            val adHolder = holder as AdViewHolder
            val adView = adHolder.adView
            bindAd(nativeAd, adView)

        } else {
            val menuHolder = holder as MenuItemViewHolder
            val file = mRecyclerViewItems[position] as MyFile
            // The size is shown as its raw number, with no unit formatting.
            menuHolder.sizeView.text = file.size.toString()
            // Captures the MyFile object bound here, so a tap reports that object even if the list
            // changes later.
            val fileClickListener = View.OnClickListener { view: View? ->
                itemClickListener?.onItemClick(
                    file
                )
            }
            menuHolder.titleView.text = file.name
            menuHolder.menuView.setOnClickListener {
                // Only the position is captured, and the popup reads the list at that index when a
                // menu item is chosen.
                showPopupMenu(position, menuHolder.menuView)
            }
            menuHolder.backView.setOnClickListener(fileClickListener)
        }
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    fun setOptionClickListener(listener: OptionClickListener) {
        optionClickListener = listener
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    /**
     * Finds oldItem by equals and replaces only its first match. For example, with the list [ad,
     * a, b], updateItem(b, c) gives [ad, a, c], redraws row 2 and returns 2. When no element
     * matches, nothing changes and -1 is returned.
     */
    fun updateItem(oldItem: MyFile, newItem: MyFile): Int {
        val position: Int = mRecyclerViewItems.indexOf(oldItem)
        if (position != -1) {
            mRecyclerViewItems[position] = newItem
            notifyItemChanged(position)
        }
        return position
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    fun updateItems(files: MutableList<Any>) {
        mRecyclerViewItems = files
        notifyDataSetChanged()
    }

    /**
     * Replaces the list but sends no change notification, so a list already on screen is not
     * redrawn by this call.
     */
    fun setItems(files: MutableList<Any>) {
        mRecyclerViewItems = files
    }



    /**
     * Both file layouts must contain every id looked up here, because each findViewById result is
     * stored as a non-null view.
     */
    inner class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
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
     * Removes only the first element equal to itemToRemove and does nothing if none matches.
     */
    fun removeItem(itemToRemove:MyFile) {
        val position: Int = mRecyclerViewItems.indexOf(itemToRemove)
        if (position != -1) {
            mRecyclerViewItems.removeAt(position)
            notifyItemRemoved(position)
            // Rebinds the rows from the removed index onward, so the menu listeners, which
            // captured their old positions, are made again with current indices.
            notifyItemRangeChanged(position, mRecyclerViewItems.size)
        }
    }

    private fun showPopupMenu(position: Int, view: ImageView) {
        // inflate menu
        val popup = PopupMenu(mContext, view)
        popup.menuInflater.inflate(R.menu.file_menu, popup.menu)

        // Every option checks that the element at position is still a MyFile before casting it.
        popup.setOnMenuItemClickListener {
            // The first argument to onOptionClick is an action code, 0 for delete and 1 for rename,
            // not a list position.
            if(it.itemId == R.id.action_delete_file  && mRecyclerViewItems[position] is MyFile){
                if(optionClickListener != null){
                    optionClickListener!!.onOptionClick(0, mRecyclerViewItems[position] as MyFile)
                }
            }
            else if(it.itemId == R.id.action_share_file  && mRecyclerViewItems[position] is MyFile){
                shareFile(position,mRecyclerViewItems[position] as MyFile);
            }
            else if(it.itemId == R.id.action_rename_file  && mRecyclerViewItems[position] is MyFile){
                if(optionClickListener != null){
                    optionClickListener!!.onOptionClick(1, mRecyclerViewItems[position] as MyFile)
                }
            }
            // Returning true marks every menu click as handled, including ids that matched no
            // branch.
            true
        }


        popup.show()
    }


    /**
     * Turns the file path into a content URI through FileProvider, using the authority held in a
     * string resource, and offers it in a chooser titled with the file name.
     */
    private fun shareFile(position: Int, file : MyFile) {
        try {
            val f = File(file.path);
            val apkURI = FileProvider.getUriForFile(
                mContext, mContext.getResources().getString(R.string.file_provider_authority), f
            )

            val shareIntent= Intent(Intent.ACTION_SEND)
            shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI)
            shareIntent.setType("application/pdf")
            // Lets the app that receives the intent read the content URI.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mContext.startActivity(Intent.createChooser(shareIntent, "Share "+f.name))
        } catch (e1: Exception) {
            // Any failure, such as a path that FileProvider cannot map, is printed and the share
            // is dropped.
            e1.printStackTrace()
        }
    }

    /**
     * Registers the asset views with the native ad view once per holder, and bindAd later casts
     * and fills those same views.
     */
    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: UnifiedNativeAdView = view.findViewById(R.id.ad_view)

        init{
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
            adView.setIconView(adView.findViewById(R.id.ad_app_icon))
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))
        }
    }

    companion object {
        private const val TYPE_FILE = 0
        private const val TYPE_AD = 1
    }


    /**
     * Fills the registered views from the ad and then attaches the ad with setNativeAd, so the
     * views hold the ad's content before it is attached.
     */
    private fun bindAd(nativeAd:UnifiedNativeAd,adView:UnifiedNativeAdView) {
        try {
            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.callToActionView as Button).text = nativeAd.callToAction

            // Visibility is set both ways because a recycled holder may still show the icon or
            // advertiser of an earlier ad.
            nativeAd.icon?.let {
                (adView.iconView as ImageView).setImageDrawable(it.drawable)
                (adView.iconView).visibility = View.VISIBLE
            } ?: run { adView.iconView.visibility = View.GONE }

            if (nativeAd.advertiser == null) {
                adView.advertiserView.visibility = View.GONE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }
            adView.setNativeAd(nativeAd)
        }
        catch (e:Exception){
            // A missing or wrongly typed view in the ad layout throws here, and the exception is
            // printed while the row stays unbound.
            e.printStackTrace()
        }
      }
}
