/*
 * Lets callers learn when app startup has finished, either through a callback or by checking
 * isInitialized.
 */
package wearable2

interface AppInitHandler {
    fun whenInitialized(cb: (Boolean) -> Unit)
    val isInitialized: Boolean
}
