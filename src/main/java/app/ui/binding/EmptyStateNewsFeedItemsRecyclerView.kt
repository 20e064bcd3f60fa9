/*
 * Binds a news list view. It seeds a NewsItemsAdapter and the empty state from the current
 * LiveData value, then keeps both in step with each later emission. The observer is removed and
 * the view released when the callback is disposed.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.disposable.Disposable as DisposeListener
import app.core.viewmodel.LiveDataProvider
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView
import app.newsitems.NewsItemsAdapter

fun EmptyStateNewsFeedItemsRecyclerView.bindNewsItems(feature: Startup.Station.Feature?,
                                                      feed: Startup.Station.Feed?,
                                                      noEntriesDrawableRes: Int?,
                                                      newsItems: LiveDataProvider<List<NewsItem>>?,
                                                      lifecycleOwner: LifecycleOwner?,
                                                      callback: ContentCallback?,
                                                      addPlayBarPadding: Boolean) {
    var newsFeedObserver: Observer<List<NewsItem>>? = null

    // Both lifecycleOwner and feature are required, otherwise the view is left untouched.
    if (lifecycleOwner != null && feature != null) {
        // A null provider, null data or null value all seed an empty list.
        val news = newsItems?.data?.value ?: emptyList()

        updateEmptyState(news, feed, noEntriesDrawableRes)

        val newsAdapter = NewsItemsAdapter(context,
                lifecycleOwner,
                feature.layout ?: Startup.LayoutType.THEME_ONE,
                news,
                feature,
                callback)

        // Each emission goes both to the adapter and to the empty-state check, so the list and the
        // empty state never disagree.
        newsFeedObserver = Observer<List<NewsItem>> { items ->
            newsAdapter.submitList(items)
            updateEmptyState(items, feed, noEntriesDrawableRes)
        }


        // If newsItems or its data is null, no observer is registered and the list stays at its
        // seed.
        newsItems?.data?.observe(lifecycleOwner, newsFeedObserver)

        adapter = newsAdapter

        if (addPlayBarPadding) {
            applyPlayBarPadding()
        }

        // callback owns teardown. Without it, release() never runs and the observer is only
        // removed when lifecycleOwner is destroyed.
        callback?.addDisposeListener(object : DisposeListener {
            override fun dispose() {
                release()
                newsFeedObserver?.let { observer -> newsItems?.data?.removeObserver(observer) }
            }
        })
    }
}
