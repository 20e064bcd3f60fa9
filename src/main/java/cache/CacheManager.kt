package cache

import app.content.AppContentManager

/**
 * The app's cached files.
 */
object CacheManager {
    /** Deletes everything in the app's cache folder. */
    fun clearCache() {
        AppContentManager.context?.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
