/*
 * Keeps the order of visited tabs as an int list whose last element is the current tab. The list
 * is written back to the container's bundle after every change.
 */
package com.renvolia.framework.fragments

import com.renvolia.framework.utils.savedstate.LifecycleSavedStateContainer

class NavStateHolder(private val container: LifecycleSavedStateContainer) {
    /**
     * Restores the saved order if one exists, and otherwise starts with tab 0 alone.
     */
    private val stack: MutableList<Int> = container.bundle.getIntArray("navState")?.toMutableList() ?: mutableListOf(0)

    fun currentTab(): Int = stack.last()

    fun resetStack() {
        stack.clear()
        stack.add(0)
        saveState()
    }

    fun moveToTop(tabIndex: Int) {
        // remove(Int) on a MutableList<Int> removes the element, not the index, so [0,2,1] with 2
        // becomes [0,1,2].
        stack.remove(tabIndex)
        stack.add(tabIndex)
        saveState()
    }

    fun removeTab(tabIndex: Int): Boolean {
        // This keeps at least one entry, and it returns true even if tabIndex was absent.
        if (stack.size > 1) {
            stack.remove(tabIndex)
            saveState()
            return true
        }

        return false
    }

    fun toIntArray(): IntArray {
        return stack.toIntArray()
    }

    private fun saveState() {
        container.bundle.putIntArray("navState", toIntArray())
    }
}
