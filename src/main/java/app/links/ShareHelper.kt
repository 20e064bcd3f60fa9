package app.links

import com.renvolia.templateapp.core.od.ODItem

/**
 * The links put into share texts. There is no link-shortening service in this build: the station
 * has no link of its own (callers fall back to the store URL), and a podcast episode's link is its
 * web page from the feed.
 */
object ShareHelper {
    fun fetchLink(callback: (String?) -> Unit) = callback(null)

    fun fetchPodcastLink(item: ODItem, callback: (String?) -> Unit) = callback(item.rssItem.link)
    fun getShareUrl(item: ODItem, callback: (String?) -> Unit) = fetchPodcastLink(item, callback)
}

/** The link to share for this episode. */
fun ODItem.shareItem(callback: (String?) -> Unit) = ShareHelper.fetchPodcastLink(this, callback)
