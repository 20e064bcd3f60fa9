package com.renvolia.framework.feed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One <item> of an RSS channel, as read by [RssParser].
 */
class RssItem {
    var title: String? = null
    var link: String? = null
    var description: String? = null
    var body: String? = null
    var pubDate: String? = null
    var guid: String? = null
    var author: String? = null
    var imageUrl: String? = null
    var enclosureUrl: String? = null
    var enclosureType: String? = null
    var gallery: List<String> = emptyList()

    /** The publish date in epoch milliseconds, 0 when missing or unreadable. */
    val pubDateMs: Long
        get() = pubDate?.let {
            try {
                SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(it)?.time
            } catch (e: ParseException) {
                null
            }
        } ?: 0L

    /** The image shown when the item has none of its own: the first of its gallery. */
    val fallbackImageUrl: String? get() = gallery.firstOrNull()

    /** The text shared for the item: its link. */
    val shareText: String? get() = link
}
