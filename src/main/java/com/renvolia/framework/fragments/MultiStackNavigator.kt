package com.renvolia.framework.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

/**
 * Up to maxStacks fragment stacks in one container view, each in a ContainerFragment tagged with
 * its index; a stack starts with the fragment rootFunction gives for its index.
 */
class MultiStackNavigator(
    private val containerViewId: Int,
    container: LifecycleSavedStateContainer,
    private val fragmentManager: FragmentManager,
    private val maxStacks: Int,
    private val rootFunction: (index: Int) -> Fragment
) {
    private val navState = NavStateHolder(container)

    init {
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is ContainerFragment && f.isChildEmpty()) f.getChildHost().push(rootFunction(f.index))
            }
        }, false)
        showStack(navState.currentTab())
    }

    private fun stack(index: Int) = fragmentManager.findFragmentByTag(index.toString()) as? ContainerFragment

    /** Brings stack index (0 until maxStacks) to the front, creating it the first time. */
    fun showStack(index: Int) {
        if (index !in 0 until maxStacks) return
        navState.moveToTop(index)
        val transaction = fragmentManager.beginTransaction()
        (0 until maxStacks).mapNotNull { stack(it) }.filter { it.index != index }.forEach { transaction.hide(it) }
        val target = stack(index) ?: ContainerFragment.newInstance(index)
            .also { transaction.add(containerViewId, it, index.toString()) }
        transaction.show(target).setPrimaryNavigationFragment(target).commit()
    }

    private fun currentHost() = stack(navState.currentTab())?.getChildHost()

    fun currentFragment(): Fragment? = currentHost()?.currentFragment()

    /** Adds fragment on top of the current stack; back returns to the one below. */
    fun push(fragment: Fragment) {
        currentHost()?.push(fragment)
    }

    /** Puts fragment in place of the current stack's top fragment. */
    fun show(fragment: Fragment) {
        currentHost()?.show(fragment)
    }
}
