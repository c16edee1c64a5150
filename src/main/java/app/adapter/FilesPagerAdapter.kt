/*
 * Holds an ordered list of fragments for a pager, which shows them in the order they were added
 * through addFragment. The count and item lookup read that list directly, so positions follow
 * insertion order.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.files.AllFilesFragment
import app.ui.files.RecentFilesFragment
import java.util.ArrayList

class FilesPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

    private val fragments: MutableList<Fragment> = ArrayList()

    fun addFragment(fragment: Fragment){
        fragments.add(fragment)
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * This assumes the first fragment added was an AllFilesFragment. Otherwise the cast throws.
     */
    fun getAllFilesFragment() : AllFilesFragment{
        return fragments[0] as AllFilesFragment
    }

    fun getRecentFilesFragment(): RecentFilesFragment{
        return fragments[1] as RecentFilesFragment
    }
}
