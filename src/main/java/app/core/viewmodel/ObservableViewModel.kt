/*
 * Passes lifecycle events on to registered listeners and keeps a ViewModelStore that is made on
 * first use. It is a LifecycleListener itself, so onPause, onDestroy and onRefresh called on it
 * reach each listener in the order listeners were added.
 */
package app.core.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

open class ObservableViewModel (
) : ViewModel(), LifecycleListener {
    private val listeners = mutableListOf<LifecycleListener>()

    override fun onDestroy() {
        listeners.forEach { it.onDestroy() }
    }

    override fun onPause() {
        listeners.forEach { it.onPause() }
    }

    override fun onRefresh() {
        listeners.forEach { it.onRefresh() }
    }

    fun addListener(listener: LifecycleListener) {
        // A listener already in the list, by equals, is not added again, so it hears each event
        // only once.
        listeners
            .takeIf { !it.contains(listener) }
            ?.add(listener)
    }

    fun removeListener(listener: LifecycleListener) {
        listeners.remove(listener)
    }

    private var _store: ViewModelStore? = null

    // Created on first access
    open val store: ViewModelStore
        get() {
            if (_store == null) _store = ViewModelStore()
            return _store!!
        }

    fun childStore(): ViewModelStore = store
}
