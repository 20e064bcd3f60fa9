package app.core.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b1_2

/**
 * Forwards its own pause and destroy events to every registered listener, in the order they were
 * added.
 */
open class ObservableViewModel (
) : ViewModel(), LifecycleListener {
    private val listeners = mutableListOf<LifecycleListener>()

    override fun onDestroy() {
        listeners.forEach { it.onDestroy() }
    }

    override fun onPause() {
        listeners.forEach { it.onPause() }
    }

    /**
     * A listener already in the list is not added again, so it gets each event only once.
     */
    fun addListener(listener: LifecycleListener) {
        listeners
            .takeIf { !it.contains(listener) }
            ?.add(listener)
    }

    fun removeListener(listener: LifecycleListener) {
        listeners.remove(listener)
    }

    private var _store: b1_2? = null

    // Created on first access
    open val store: b1_2
        get() {
            if (_store == null) _store = b1_2()
            return _store!!
        }
}
