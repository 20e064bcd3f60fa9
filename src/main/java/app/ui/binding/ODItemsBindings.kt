package app.ui.binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.core.viewmodel.LiveDataProvider
import app.disposable.Disposable
import app.ondemand.OnDemandAdapter
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView

/**
 * Binding adapter for OnDemand item [EmptyStateODItemRecyclerView] instances.
 *
 * Observes the provided [LiveData] list so the list and its empty state update
 * when the data changes.
 */
fun EmptyStateODItemRecyclerView.setODItems(
    feature: Startup.Station.Feature?,
    channel: Startup.Station.Feed?,
    liveDataProvider: LiveDataProvider<List<ODItem>>?,
    noEntriesDrawableRes: Int?,
    lifecycleOwner: LifecycleOwner?,
    callback: ODItemsCallback?,
    addPlayBarPadding: Boolean
) {
    // Nothing is bound without a lifecycle owner and a feature.
    if (lifecycleOwner == null) return
    val station = feature ?: return
    var observer: Observer<List<ODItem>>? = null

    // The current value seeds the empty state and the adapter before observing. A null provider or
    // value counts as an empty list.
    val initialList = liveDataProvider?.liveData()?.value.orEmpty()
    updateEmptyState(
        initialList,
        channel,
        station,
        noEntriesDrawableRes
    )

    // A null layout falls back to THEME_ONE. Strings and style are read once, at bind time, not on
    // each update.
    val adapter = OnDemandAdapter(
        context,
        lifecycleOwner,
        station.layout ?: Startup.LayoutType.THEME_ONE,
        LanguagesFeedRepo.strings,
        AppContentManager.style,
        initialList,
        station,
        callback
    )

    observer = Observer<List<ODItem>> { items ->
        submitODItems(adapter, this, channel, station, noEntriesDrawableRes, items)
    }
    // Without a callback there is no disposable, so the observer is tied to lifecycleOwner;
    // otherwise observeForever keeps it until the disposable removes it. LiveData delivers any
    // current value at once, so the seeded list is submitted again.
    if (callback == null && lifecycleOwner != null) liveDataProvider?.liveData()?.observe(lifecycleOwner, observer)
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
private fun submitODItems(
    adapter: OnDemandAdapter,
    recycler: EmptyStateODItemRecyclerView,
    feed: Startup.Station.Feed?,
    feature: Startup.Station.Feature?,
    noEntriesDrawableRes: Int?,
    items: List<ODItem>
) {
    // The adapter gets the new list first, then the empty state is recomputed from that same list.
    adapter.updateItems(items)
    recycler.updateEmptyState(
        items,
        feed,
        feature,
        noEntriesDrawableRes
    )
}
