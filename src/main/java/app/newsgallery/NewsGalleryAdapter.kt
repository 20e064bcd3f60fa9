package app.newsgallery

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.gallery.GalleryItem
import com.renvolia.templateapp.core.startup.Startup

/**
 * The pages of a news item's gallery: one [NewsGalleryItemFragment] per image, in the news
 * fragment's child fragments.
 */
class NewsGalleryAdapter(
    fragment: Fragment,
    private val feature: Startup.Station.Feature,
    private val feed: Startup.Station.Feed,
    newsItemId: String?,
    private var items: List<GalleryItem>
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment =
        NewsGalleryItemFragment.newInstance(feature.id, feed.id, items[position].url)

    override fun getItemCount(): Int = items.size

    fun release() {
        items = emptyList()
    }
}
