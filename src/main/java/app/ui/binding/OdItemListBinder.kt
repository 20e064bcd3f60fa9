/*
 * Binds an on-demand item list. It builds an OnDemandAdapter from the feature, the current list
 * value, the language strings and the app style, keeps it updated through a LiveData observer, and
 * can add play-bar padding. It returns early when there is no lifecycle owner or feature. The
 * callback's disposable removes the observer and then calls the view's release().
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.ondemand.OnDemandAdapter
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView
import app.disposable.Disposable as DisposeCallback
import app.core.viewmodel.LiveDataProvider

fun EmptyStateODItemRecyclerView.bindOdItems(
    feature: Startup.Station.Feature?,
    liveDataProvider: LiveDataProvider<List<ODItem>>?,
    viewLifecycleOwner: LifecycleOwner?,
    callback: ODItemsCallback?,
    addPlayBarPadding: Boolean
) {
    viewLifecycleOwner?.takeIf { it != null } ?: return

    feature?.takeIf { it != null } ?: return

    // Uses the LiveData's current value; if no value is set, the adapter starts empty until the
    // observer delivers one.
    val items = liveDataProvider?.liveData()?.value ?: emptyList()
    val adapter = OnDemandAdapter(
        this.context,
        viewLifecycleOwner,
        feature.layout ?: Startup.LayoutType.THEME_ONE,
        LanguagesFeedRepo.strings,
        AppContentManager.getStyle(),
        items,
        feature,
        callback
    )

    val observer: Observer<List<ODItem>> = Observer { t ->
        updateOdItemAdapter(
            adapter = adapter,
            items = t
        )
    }
    // This observer lives until dispose, which removes it before releasing the view; without a
    // callback it follows the view's lifecycle.
    if (callback == null) liveDataProvider?.liveData()?.observe(viewLifecycleOwner, observer)
    else liveDataProvider?.liveData()?.observeForever(observer)
    this.setAdapter(adapter)
    if (addPlayBarPadding) {
        applyPlayBarPadding()
    }
    callback?.addDisposable(object : DisposeCallback {
        override fun dispose() {
            // Removed first so the observer is not called after release.
            liveDataProvider?.liveData()?.removeObserver(observer)
            release()
        }
    })
}

private fun updateOdItemAdapter(
    adapter: OnDemandAdapter,
    items: List<ODItem>
) {
    adapter.updateItems(items)
}
