package app.links

import com.renvolia.templateapp.core.od.ODItem

/**
 * Gives the link a share carries. No link service is in this build, so each fetch gives null and
 * the share falls back to its own URL.
 */
object ShareHelper {
    fun fetchLink(callback: (String?) -> Unit) = callback(null)

    fun fetchPodcastLink(item: ODItem, callback: (String?) -> Unit) = callback(null)
}
