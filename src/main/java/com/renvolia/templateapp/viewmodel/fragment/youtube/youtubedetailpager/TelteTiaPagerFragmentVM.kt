/*
 * Resolves the feature, the feed, the sorted item list and the start page for a pager from ids,
 * then notifies the attached view, which reads them back through the getters. A Disposable handed
 * over through the callbacks object is kept and disposed when the ViewModel is cleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager

import app.content.AppContentManager
import app.ui.binding.VeltaRioCallbacks
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.disposable.Disposable
import app.core.viewmodel.BaseViewModel

/**
 * ViewModel for the YouTube detail pager screen.
 * Loads the feed's sorted items and the index of the first page.
 */
class TelteTiaPagerFragmentVM : BaseViewModel<TelteTiaPagerFragmentVM.PagerView>() {

    lateinit var style: Styles.Style

    private var feature: Feature? = null
    fun getFeature(): Feature? = feature

    private var feed: Feed? = null
    fun getFeed(): Feed? = feed

    private var items: List<YouTubeItem>? = null
    fun getItems(): List<YouTubeItem>? = items

    private var startIndex: Int? = null
    fun getStartIndex(): Int? = startIndex

    /**
     * Holds only the latest Disposable passed to onDisposable, because each call replaces the
     * stored reference.
     */
    private var disposable: Disposable? = null

    private val disposerListener = object : VeltaRioCallbacks {
        override fun onDisposable(disposer: Disposable) {
            disposable = disposer
        }
    }

    fun getDisposerListener(): VeltaRioCallbacks = disposerListener

    fun load(featureId: String?, feedId: String?, startIndex: Int?) {
        // A null start index becomes 0, so the pager opens on the first page.
        this.startIndex = startIndex ?: 0
        feature = if (featureId != null) AppContentManager.getFeatureById(featureId) else null
        // The feed stays null unless a feed id is given and the feature resolved.
        feed = if (feedId != null && feature != null) feature?.getFeedById(feedId) else null
        // Items come from the repository's sorted list. They are null when feedId is null or the
        // repository has no list for it.
        items = if (feedId != null) YouTubeFeedRepo.getSortedYouTubeItemsFor(feedId)?.value else null
        // The view is notified only after every field is set, so it sees the fully loaded state.
        viewCallbacks()?.onAttached(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the stored Disposable and drops the reference, so a second clear does nothing.
        disposable?.dispose()
        disposable = null
    }

    interface PagerView : BaseViewModel.ViewCallbacks<TelteTiaPagerFragmentVM>
}
