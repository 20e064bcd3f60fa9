package app.di

import startup.Platform

/**
 * Provider for the startup [Platform] state.
 */
object PlatformProvider {
    /**
     * Returns the Platform object itself, so all callers share its state.
     */
    fun getPlatform(): Platform = Platform
}
