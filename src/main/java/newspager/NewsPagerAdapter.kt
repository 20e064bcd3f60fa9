/*
 * Builds one NewsArticleFragment per news item and passes it only ids, so each page loads its own
 * article.
 */
package newspager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import newsdetail.NewsArticleFragment

/** The news detail pager's pages: one article page per item of the feed. */
class NewsPagerAdapter(
    fragment: Fragment,
    private val feature: Startup.Station.Feature,
    private val feed: Startup.Station.Feed,
    private var items: List<NewsItem>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = items.size

    /**
     * The feature and feed ids are the same for every page; only the news id changes with
     * position.
     */
    override fun createFragment(position: Int): Fragment =
        NewsArticleFragment.newInstance(feature.id, feed.id, items[position].id)

    fun release() {
        items = emptyList()
    }
}
