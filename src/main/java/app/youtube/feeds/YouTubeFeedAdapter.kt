package app.youtube.feeds

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.youtube.feed.YouTubeFeedFragment
import com.renvolia.templateapp.core.startup.Startup

/**
 * One YouTube feed page per feed of the feature.
 */
class YouTubeFeedAdapter(
    fragment: Fragment,
    private val feature: Startup.Station.Feature,
    private var feeds: List<Startup.Station.Feed>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = feeds.size

    override fun createFragment(position: Int): Fragment =
        YouTubeFeedFragment.newInstance(feature.id, feeds[position].id)

    /** Drops the feeds once the pager is done with this adapter. */
    fun release() {
        feeds = emptyList()
    }
}
