/*
 * Provides one paged news-feed fragment per entry in feeds, so the page count always equals
 * feeds.size.
 */
package app.feeds

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.news.feed.NewsFeedFragment
import com.renvolia.templateapp.core.startup.Startup

class FeedPagerAdapter(
    frag: Fragment,
    private val feature: Startup.Station.Feature,
    private val feeds: List<Startup.Station.Feed>
) :
    FragmentStateAdapter(frag) {

    override fun getItemCount(): Int = feeds.size
    /**
     * Each page receives the feature id plus the id of the feed at that position.
     */
    override fun createFragment(position: Int) =
        NewsFeedFragment.create(feature.id, feeds[position].id)

    fun release() {
    }
}
