package app.framework.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Returns null when the manager holds no fragment tagged for the current item.
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
    return findFragmentAt(fragmentManager, position = currentItem)
}

// Pages are looked up by the tag "f" followed by their position
fun ViewPager2.findFragmentAt(fragmentManager: FragmentManager, position: Int): Fragment? {
    return fragmentManager.findFragmentByTag("f$position")
}

val ViewPager2.recyclerView: RecyclerView
    get() {
        // The cast throws if the first child is not a RecyclerView.
        return getChildAt(0) as RecyclerView
    }
