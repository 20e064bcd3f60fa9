package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * One stack of fragments in a container view: each push goes on the back stack, so back pops it.
 */
class ChildPagerAdapter(private val fragmentManager: FragmentManager, private val containerId: Int) {

    fun currentFragment(): Fragment? = fragmentManager.findFragmentById(containerId)

    fun push(fragment: Fragment) {
        val first = currentFragment() == null
        fragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .apply { if (!first) addToBackStack(null) }
            .commit()
    }

    fun show(fragment: Fragment) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }
}
