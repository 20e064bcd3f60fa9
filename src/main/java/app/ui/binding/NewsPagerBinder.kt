/*
 * Fills a ViewPager2 with news items and reports the fragment of the selected page to
 * PositionProviderRegistry. setNewsItems builds a NewsPagerAdapter. On the next frame it jumps to
 * the start index and reports that page, and only then registers a page-change callback. That
 * callback reports each later selection one frame after it happens, using PagerFragmentFinder to
 * map a position to the fragment shown there. When the callback is disposed, the adapter is
 * released and detached, and the page-change callback is unregistered.
 */
package app.ui.binding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import app.disposable.Disposable as DisposeListener
import newspager.NewsPagerAdapter
import app.pager.PagerFragmentFinder
import analytics.PositionProviderRegistry

fun ViewPager2.setNewsItems(
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    newsItems: List<NewsItem>?,
    startIdx: Int?,
    newsDetailPagerFragment: Fragment?,
    callback: NewsDetailCallback?
) {
    // Without a feature, a feed or a host fragment nothing is bound, and the pager keeps whatever
    // adapter it already had.
    if (feature == null || feed == null || newsDetailPagerFragment == null) return

    // Swiping is allowed only with two or more items. A null, empty or single-item list locks the
    // pager.
    isUserInputEnabled = (newsItems?.size ?: 0) > 1

    val items = newsItems ?: emptyList()
    val itemPagerAdapter = NewsPagerAdapter(newsDetailPagerFragment, feature, feed, items)
    adapter = itemPagerAdapter

    val changeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // The report is posted rather than made directly, so the fragment lookup happens a
            // frame after the selection.
            postPrimaryFragment(this@setNewsItems, newsDetailPagerFragment.childFragmentManager, position)
        }
    }

    // Restore the start position on the next frame, then start listening for page changes
    post { restorePosition(this, startIdx, newsDetailPagerFragment, changeListener) }

    PagerFragmentFinder.innerView(this).attachDefaults()

    callback?.addDisposeListener(object : DisposeListener {
        override fun dispose() {
            itemPagerAdapter.release()

            this@setNewsItems.adapter = null

            this@setNewsItems.unregisterOnPageChangeCallback(changeListener)
        }
    })
}

private fun restorePosition(
    pager: ViewPager2,
    initialPosition: Int?,
    fragment: Fragment,
    callback: ViewPager2.OnPageChangeCallback
) {
    // A null start index falls back to page 0, both for the jump and for the first report.
    pager.setCurrentItem(initialPosition ?: 0, false)

    postPrimaryFragment(pager, fragment.childFragmentManager, initialPosition ?: 0)
    // The listener is registered only after the jump, so the restore itself is reported once,
    // through the explicit post above.
    pager.registerOnPageChangeCallback(callback)
}

private fun postPrimaryFragment(pager: ViewPager2, fragmentManager: FragmentManager, position: Int) {
    pager.post {
        setPrimaryFragment(pager, fragmentManager, position)
    }
}

private fun setPrimaryFragment(viewPager: ViewPager2, fragmentManager: FragmentManager, position: Int) {
    val fragment = PagerFragmentFinder.findFragment(viewPager, fragmentManager, position)
    fragment?.let {
        PositionProviderRegistry.notifyFragmentSelected(it)
    }
}
