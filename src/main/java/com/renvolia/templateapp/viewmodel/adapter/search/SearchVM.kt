/*
 * Drives one search-results section. It implements SearchListener, so clicks, actions and share
 * events from the results go to the attached SearchView, and it keeps the section's feature and
 * layout. setup must run first, because refreshFeatureSelection and updateVisibility do little
 * while feature is null. Result counts from SearchRepo feed the moreVisible and hasItems LiveData,
 * and cleanUp resets both and disposes the held disposer.
 */
package com.renvolia.templateapp.viewmodel.adapter.search

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.content.AppContentManager
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.disposable.Disposable as Disposable2
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel
import app.diff.SearchListener
import app.search.SearchRepo
import veltario.model.BeltAction
import veltario.model.BeltItem
import actions.DialAction
import actions.Email
import app.transitions.PlayerSource

/**
 * When the style has no primary background color, primaryColor is built from a fixed fallback
 * color string.
 */
class SearchVM(style : Styles.Style = AppContentManager.style,
               strings : Languages.Language.Strings = LanguagesFeedRepo.strings,
               primaryColor: ThemeColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")) : BaseViewModel<SearchVM.SearchView>(), SearchListener {

    interface SearchView : BaseViewModel.ViewCallbacks<SearchVM> {
        fun onNewsClick(item: NewsItem)
        fun onTrackClick(track: TrackType)
        fun onYouTubeClick(youTubeItem: YouTubeItem)
        fun showFeature(feature: Startup.Station.Feature?)
        fun onFeedClick(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
        fun onRefresh()
        fun showMetadata(metadata : BeltItem, actions : List<BeltAction>)
        fun openUrl(url : String)
        fun onPhoneClick(telephone: DialAction)
        fun onEmailClick(email: Email)
        fun onPhoneAction(telephone: DialAction)
        fun onStationClick(station: Startup.Station, playerSource: PlayerSource?)
    }


    /**
     * Forwards to onRefresh. With no view attached, the call returns Unit and does nothing.
     */
    override fun onAction() = view?.onRefresh() ?: Unit


    val style = style
    val strings = strings
    val primaryColor = primaryColor


    /**
     * Both are written only by setup, so they stay null until it is called.
     */
    var feature : SearchRepo.SearchFeature? = null
        private set
    var layout : Startup.LayoutType? = null
        private set

    val moreVisible = MutableLiveData<Boolean>(false)
    val hasItems = MutableLiveData<Boolean>(false)



    override fun onStationClick(station: Startup.Station, playerSource: PlayerSource?) {
        view?.onStationClick(station, playerSource)
    }
    override fun onYouTubeClick(youTubeItem: YouTubeItem) {
        view?.onYouTubeClick(youTubeItem)
    }
    override fun onFeedClick(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        view?.onFeedClick(channel, feature)
    }

    override fun onNewsClick(item: NewsItem) {
        view?.onNewsClick(item)
    }

    /**
     * A share event reaches the view as onTrackClick with the same track.
     */
    override fun onShare(track: TrackType) {
        view?.onTrackClick(track)
    }



    fun setup(layout: Startup.LayoutType, feature: SearchRepo.SearchFeature) {
        this.feature = feature
        this.layout = layout
        updateVisibility()
    }

    /**
     * Pushes this section's feature to SearchRepo as the selected one, even when it is null, then
     * shows the feature's first entry if it has one.
     */
    fun refreshFeatureSelection() {
        SearchRepo.setSelectedFeature(this.feature)
        feature?.let {
            feature ->
            feature.features.firstOrNull()?.let {
                view?.showFeature(it)
            }

            if (feature == SearchRepo.SearchFeature.STATIONS && feature.features.isEmpty()) {
                // a stations search without features clears the shown feature
                view?.showFeature(null)
            }
        }
    }
    /**
     * Asks SearchRepo for the current feature's result count twice. For example, 4 results set
     * moreVisible and hasItems to true, 2 set false and true, and 0 set both to false. With no
     * feature, neither value changes.
     */
    fun updateVisibility() {
        this.feature?.let {
            moreVisible.value = SearchRepo.countResults(it) > 3
            hasItems.value = SearchRepo.countResults(it) > 0
        }
    }
    override fun showActions(metadata: BeltItem, actions: List<BeltAction>) {
        view?.showMetadata(metadata, actions)
    }
    override fun onCall(telephone: DialAction) {
        view?.onPhoneClick(telephone)
    }
    override fun onEmail(email: Email) {
        view?.onEmailClick(email)
    }

    /**
     * postValue queues the resets for the main thread, so observers see false only after this
     * returns. The disposer is nulled so a repeated cleanUp does not dispose it again.
     */
    override fun cleanUp() {
        super.cleanUp()
        moreVisible.postValue(false)
        hasItems.postValue(false)
        disposer?.dispose()
        disposer = null
    }

    /**
     * A text action on a number goes to onPhoneAction, while onCall goes to onPhoneClick.
     */
    override fun onText(telephone: DialAction) {
        view?.onPhoneAction(telephone)
    }

    override fun onOpenLink(url : String) {
        view?.openUrl(url)
    }


    /**
     * Set by setDisposer and held until cleanUp disposes and clears it.
     */
    private var disposer: Disposable2? = null
    override fun setDisposer(disposer: Disposable2) {
        this.disposer = disposer
    }
}
