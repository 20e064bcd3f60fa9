package video

import com.renvolia.templateapp.core.news.NewsItem

/**
 * The media URL of a news item's video: its enclosure.
 */
object VideoSource : (Any) -> String? {
    override fun invoke(item: Any): String? = (item as? NewsItem)?.item?.enclosureUrl
}
