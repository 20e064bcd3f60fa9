/*
 * Binds search results. A SearchAdapter built from the app's home layout, the style and the
 * provider's current list is set on the view, and an observer tied to the lifecycle passes later
 * lists to updateList. Nothing is bound without a lifecycle owner. Disposing removes the observer
 * and clears the view's adapter.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.diff.SearchAdapter
import app.search.SearchRepo.SearchFeature
import com.renvolia.templateapp.view.view.SearchRecyclerView
import app.disposable.Disposable as DisposeCallback
import app.core.viewmodel.LiveDataProvider

fun SearchRecyclerView.bindSearchFeatures(
    listProvider: LiveDataProvider<List<SearchFeature>>?,
    viewLifecycleOwner: LifecycleOwner?,
    callback: SearchCallback?
) {
    viewLifecycleOwner?.takeIf { it != null } ?: return

    val layoutType = AppContentManager.getHomeLayout()
    val style = AppContentManager.getStyle()
    val adapter = SearchAdapter(
        context = context,
        lifecycleOwner = viewLifecycleOwner,
        layout = layoutType,
        style = style,
        features = listProvider?.liveData()?.value ?: emptyList(),
        searchListCallback = callback
    )
    val observer: Observer<List<SearchFeature>> = Observer { t ->
        updateSearchAdapter(
            adapter = adapter,
            newFeatures = t
        )
    }
    // The observer follows the view lifecycle; the dispose callback below may also remove it
    // earlier.
    listProvider?.liveData()?.observe(viewLifecycleOwner, observer)
    setSearchListAdapter(adapter = adapter)
    callback?.addDisposable(object : DisposeCallback {
        override fun dispose() {
            // Removing an observer that is already gone has no effect, so this can run after the
            // lifecycle has removed it.
            listProvider?.liveData()?.removeObserver(observer)
            clearAdapter()
        }
    })
}

private fun updateSearchAdapter(
    adapter: SearchAdapter,
    newFeatures: List<SearchFeature>
) {
    adapter.updateList(newFeatures)
}
