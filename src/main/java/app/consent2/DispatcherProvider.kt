package app.consent2

/**
 * Provides the coroutine dispatcher used by the SDK.
 */
internal object DispatcherProvider {
    /**
     * Returns the main dispatcher on each call instead of caching it.
     */
    fun getMainDispatcher(): g50.f0_2 {
        return g50.z0_2.b()
    }
}
