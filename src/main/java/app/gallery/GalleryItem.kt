package app.gallery

/**
 * One image of a news item's gallery.
 */
data class GalleryItem(val url: String)
