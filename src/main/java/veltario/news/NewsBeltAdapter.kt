package veltario.news

import com.renvolia.templateapp.core.news.NewsItem

/**
 * The belt of news items. Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class NewsBeltAdapter {
    interface NewsListener {
        fun openNews(item: NewsItem) {
            onNewsItem(item)
            onNewsItemClick(item)
        }
        fun onNewsItem(item: NewsItem) {}
        fun onNewsItemClick(item: NewsItem) {}
    }
}
