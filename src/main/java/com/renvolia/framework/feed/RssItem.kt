package com.renvolia.framework.feed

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
    var imageUrl: String? = null
    var enclosureUrl: String? = null
    var enclosureType: String? = null
    var gallery: List<String> = emptyList()

    /** The text shared for the item: its link. */
    val shareText: String? get() = link
}
