/*
 * Creates a MultiStackNavigator lazily for an activity, backed by lifecycle-aware saved state.
 */
package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renvolia.framework.utils.savedstate.getLifecycleSavedStateContainer

/**
 * Looks up the fragment tagged with each index as a string, for example 0..2 gives "0", "1" and
 * "2". It drops missing fragments and any that are not ContainerFragment.
 */
private fun FragmentManager.collectFragments(
    range: IntRange
): List<ContainerFragment> =
    range
        .map { it.toString() }
        .map { findFragmentByTag(it) }
        .filterIsInstance(ContainerFragment::class.java)

fun FragmentActivity.createMultiStackNavigator(
    containerViewId: Int,
    maxStacks: Int,
    rootFunction: (index: Int) -> Fragment
): Lazy<MultiStackNavigator> =
    lazy {
        // The key includes maxStacks, so navigators with different stack counts read and write
        // separate saved state.
        getLifecycleSavedStateContainer(
            this,
            "${MultiStackNavigator::class.qualifiedName}-${maxStacks}"
        ).let {
            MultiStackNavigator(
                containerViewId,
                it,
                supportFragmentManager,
                maxStacks,
                rootFunction
            )
        }
    }

private fun Fragment.isAttached() = !isDetached
