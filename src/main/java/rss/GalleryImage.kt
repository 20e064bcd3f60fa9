package rss

/**
 * One image of a news item's gallery.
 */
data class GalleryImage(val url: String)
