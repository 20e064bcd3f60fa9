/*
 * Binds social items. The current list goes both to the view's setItems, with the feature and the
 * empty-state image, and to a new SocialAdapter, and each later LiveData value goes through
 * updateSocialAdapter to both again. It returns early when there is no lifecycle owner or feature.
 * Play-bar padding is optional. Disposing only removes the observer, and the adapter stays
 * attached.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateSocialItemRecyclerView
import app.disposable.Disposable as DisposeCallback
import app.core.viewmodel.LiveDataProvider
import social.SocialAdapter

fun EmptyStateSocialItemRecyclerView.bindSocialItems(
    feature: Startup.Station.Feature?,
    liveDataProvider: LiveDataProvider<List<SocialItem>>?,
    emptyStateImage: Int?,
    viewLifecycleOwner: LifecycleOwner?,
    callback: SocialItemCallbacks?,
    addPlayBarPadding: Boolean
) {
    viewLifecycleOwner?.takeIf { it != null } ?: return

    feature?.takeIf { it != null } ?: return

    val items = liveDataProvider?.liveData()?.value ?: emptyList()

    // The view gets the initial list before the adapter is created or any observer value arrives.
    setItems(items = items, feature = feature, emptyStateImage = emptyStateImage)
    val adapter = SocialAdapter(
        this.context,
        LanguagesFeedRepo.strings,
        viewLifecycleOwner,
        items,
        callback
    )
    val observer: Observer<List<SocialItem>> = Observer { t ->
        updateSocialAdapter(
            adapter = adapter,
            recyclerView = this,
            feature = feature,
            emptyStateImage = emptyStateImage,
            items = t
        )
    }
    // Without a callback nothing removes it, so it follows the view's lifecycle.
    if (callback == null) liveDataProvider?.liveData()?.observe(viewLifecycleOwner, observer)
    else liveDataProvider?.liveData()?.observeForever(observer)
    this.setAdapter(adapter)
    if (addPlayBarPadding) {
        applyPlayBarPadding()
    }
    callback?.addDisposable(object : DisposeCallback {
        override fun dispose() {
            // Unlike the other binders, nothing is released here, and the adapter stays on the
            // view.
            liveDataProvider?.liveData()?.removeObserver(observer)
        }
    })
}

/**
 * Keeps the adapter and the view in step: both receive the same list, the adapter first.
 */
private fun updateSocialAdapter(
    adapter: SocialAdapter,
    recyclerView: EmptyStateSocialItemRecyclerView,
    feature: Startup.Station.Feature?,
    emptyStateImage: Int?,
    items: List<SocialItem>
) {
    adapter.updateItems(items)
    recyclerView.setItems(
        items = items,
        feature = feature,
        emptyStateImage = emptyStateImage
    )
}
