/*
 * Tracks one activity's fragment events. The listener list is shared with its creator, so adding
 * or removing here changes that same list. A resume sets the current fragment and tells listeners;
 * a pause only tells them.
 */
package com.renvolia.framework.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.concurrent.CopyOnWriteArrayList
import lifecycle.LifecycleListener

/** One activity's fragment tracker: knows its resumed fragment and hands fragment events to its listeners. */
class ActivityHelper(private val callbacks: CopyOnWriteArrayList<LifecycleListener>) :
    FragmentManager.FragmentLifecycleCallbacks() {

    private var currentFragment: Fragment? = null

    fun addCallback(callback: LifecycleListener) {
        // Skips duplicates, so each listener hears each event once.
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeCallback(callback: LifecycleListener) {
        callbacks.remove(callback)
    }

    fun getCurrentFragment() = currentFragment

    fun release() {
        callbacks.clear()
        currentFragment = null
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        currentFragment = f
        callbacks.forEach { it.onFragmentResumed(f) }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        callbacks.forEach { it.onFragmentPaused(f) }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        // Compares identity so that destroying an older fragment leaves a newer resumed one in
        // place.
        if (currentFragment === f) currentFragment = null
    }
}
