package app.core.viewmodel

/**
 * Pause, destroy and refresh events as forwarded by ObservableViewModel to each registered listener.
 */
interface LifecycleListener {
    fun onPause() {}
    fun onDestroy()
    fun onRefresh() {}
}
