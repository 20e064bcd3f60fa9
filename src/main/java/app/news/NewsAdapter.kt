package app.news

import com.renvolia.templateapp.core.news.NewsItem

/**
 * The news items of a list. Only its callback is used so far: the search screen's listener takes a chosen item by it.
 */
class NewsAdapter {
    interface NewsActionCallback {
        fun onNewsItem(item: NewsItem)
    }
}
