package app.ui.binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.core.viewmodel.LiveDataProvider
import app.disposable.Disposable
import app.youtube.items.YouTubeItemsAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.view.view.EmptyStateYTItemRecyclerView

/**
 * Binding adapter for YouTube item [EmptyStateYTItemRecyclerView] instances.
 *
 * Observes the provided [LiveData] list so the list and its empty state update
 * when the data changes.
 */
fun EmptyStateYTItemRecyclerView.setYTItems(
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    liveDataProvider: LiveDataProvider<List<YouTubeItem>>?,
    noEntriesDrawableRes: Int?,
    lifecycleOwner: LifecycleOwner?,
    callback: YouTubeItemsCallback?,
    addPlayBarPadding: Boolean
) {
    // Nothing is bound without a lifecycle owner and a feature.
    if (lifecycleOwner == null) return
    val station = feature ?: return
    var observer: Observer<List<YouTubeItem>>? = null

    // The current value seeds the empty state and the adapter before observing. A null provider or
    // value counts as an empty list.
    val initialList = liveDataProvider?.liveData()?.value.orEmpty()
    updateEmptyState(
        initialList,
        feed,
        noEntriesDrawableRes
    )

    val adapter = YouTubeItemsAdapter(
        context,
        lifecycleOwner,
        station.layout ?: Startup.LayoutType.THEME_ONE,
        initialList,
        station,
        callback
    )

    observer = Observer<List<YouTubeItem>> { items ->
        submitYouTubeItems(adapter, this, feed, noEntriesDrawableRes, items)
    }
    // Without a callback there is no disposable, so the observer is tied to lifecycleOwner;
    // otherwise observeForever keeps it until the disposable removes it. LiveData delivers any
    // current value at once, so the seeded list is submitted again.
    if (callback == null) liveDataProvider?.liveData()?.observe(lifecycleOwner, observer)
    else liveDataProvider?.liveData()?.observeForever(observer)

    setAdapter(adapter)

    if (addPlayBarPadding) applyPlayBarPadding()

    callback?.addDisposable(object : Disposable {
        override fun dispose() {
            // Removes the same observer instance registered above, then detaches the list.
            observer?.let { liveDataProvider?.liveData()?.removeObserver(it) }
            detach()
        }
    })
}

/** Submits a fresh list to the adapter and updates the empty-state container visibility. */
private fun submitYouTubeItems(
    adapter: YouTubeItemsAdapter,
    recycler: EmptyStateYTItemRecyclerView,
    feed: Startup.Station.Feed?,
    noEntriesDrawableRes: Int?,
    items: List<YouTubeItem>
) {
    adapter.updateItems(items)
    recycler.updateEmptyState(items, feed, noEntriesDrawableRes)
}
