package app.consent2

/**
 * Provides the coroutine dispatcher used by the SDK.
 */
internal object DispatcherProvider {
    /**
     * Returns the main dispatcher on each call instead of caching it.
     */
    fun getMainDispatcher(): kotlinx.coroutines.CoroutineDispatcher {
        return kotlinx.coroutines.Dispatchers.Main
    }
}
