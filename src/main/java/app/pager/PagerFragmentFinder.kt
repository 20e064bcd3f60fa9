package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Reaches inside a ViewPager2: its RecyclerView, and the fragment a FragmentStateAdapter shows at a
 * position (tagged "f" + item id).
 */
object PagerFragmentFinder {
    fun innerView(pager: ViewPager2): RecyclerView = pager.getChildAt(0) as RecyclerView

    fun findFragment(pager: ViewPager2, fragmentManager: FragmentManager, position: Int): Fragment? {
        val adapter = pager.adapter ?: return null
        if (position !in 0 until adapter.itemCount) return null
        return fragmentManager.findFragmentByTag("f" + adapter.getItemId(position))
    }

    /** The fragment of the page shown now. */
    fun findFragment(pager: ViewPager2, fragmentManager: FragmentManager): Fragment? =
        findFragment(pager, fragmentManager, pager.currentItem)
}
