/*
 * Supplies the backup screen's pages from a position-keyed fragment map and a parallel title list;
 * with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package xyz.bribeto.note.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BackupPageAdapter(
    private val fragmentTitles: List<String>,
    private val fragments: Map<Int, Fragment>, fm: FragmentManager
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        // The page count comes from the map, so fragmentTitles needs at least as many entries or
        // getPageTitle goes out of range.
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        // A position with no fragment in the map throws instead of returning a page.
        return fragments[position] ?: throw IllegalStateException("")
    }
}
