package wearable

import wearable2.AppInitHandler

/**
 * For a config with no app start to wait for: always initialised, so callbacks run at once.
 */
class DefaultAppInitHandler : AppInitHandler {
    override val isInitialized: Boolean = true
    override fun whenInitialized(cb: (Boolean) -> Unit) = cb(true)
}
