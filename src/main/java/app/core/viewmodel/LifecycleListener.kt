package app.core.viewmodel

/**
 * Pause and destroy events as forwarded by ObservableViewModel to each registered listener.
 */
interface LifecycleListener {
    fun onPause()
    fun onDestroy()
}
