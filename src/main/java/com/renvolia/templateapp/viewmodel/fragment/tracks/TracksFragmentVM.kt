/*
 * Backs the tracks screen: loadTracks picks the station's first TRACK feature, reports it to the
 * navigator and points a LiveDataProvider at either the search results or the recently played
 * feed, then tells the view it is ready. The listener object turns carousel events into View
 * calls, and builds the track share payload itself from app content and the localized strings. The
 * disposable passed to setDisposer is kept until release, which onCleared also calls. style and
 * strings are lateinit and must be assigned before the view or the listener reads them.
 */
package com.renvolia.templateapp.viewmodel.fragment.tracks

import actions.DialAction
import actions.Email
import actions.ShareTask
import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import app.ui.binding.LiveCarouselListener
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import app.content.AppContentManager
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.disposable.Disposable
import app.search.SearchRepo
import app.share.Navigator
import app.share.createTrackShare

internal class TracksFragmentVM : BaseViewModel<TracksFragmentVM.View>() {

    // ---------------------------------
    // Vars
    // ---------------------------------
    private var disposer: Disposable? = null
    /**
     * First TRACK feature found by the last loadTracks call, or null when the station has none;
     * the same value is passed to the navigator for tracking.
     */
    var feature: Startup.Station.Feature? = null
        private set
    /**
     * Null until loadTracks runs; each call replaces it with a new provider.
     */
    var nowPlaying: LiveDataProvider<List<NowPlaying>>? = null
        private set
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    // ---------------------------------
    // Vars
    // ---------------------------------
    var listener = object : LiveCarouselListener {
        override fun showOptions(metadata: BeltItem, actions: List<BeltAction>) {
            view?.showMetadata(metadata, actions)
        }

        override fun onShareTrack(track: TrackType) {
            // A missing store URL and missing share text both become empty strings; strings must
            // already be assigned here, or the lateinit read throws.
            val url = AppContentManager.getGooglePlayStoreUrl()
            view?.showShare(
                createTrackShare(
                    strings.share_track_text ?: "",
                    track.title,
                    track.artist,
                    AppContentManager.getCurrentStation()?.name,
                    AppContentManager.getTwitterHandle(),
                    url ?: ""
                )
            )
        }

        override fun onEmail(email: Email) {
            view?.sendEmail(email)
        }

        override fun onDial(telephone: DialAction) {
            view?.dial(telephone)
        }

        override fun onSendMessage(telephone: DialAction) {
            view?.text(telephone)
        }

        override fun onOpenLink(url: String) {
            view?.openUrl(url)
        }

        // Keeps only the latest disposable: a later call overwrites an earlier one without
        // disposing it, and release disposes whichever one is held.
        override fun setDisposer(disposer: Disposable) {
            this@TracksFragmentVM.disposer = disposer
        }
    }
        private set

    // ---------------------------------
    // Helper methods
    // ---------------------------------
    fun loadTracks(tracker: Navigator?) {
        feature = AppContentManager.getFeaturesByType(Startup.FeatureType.TRACK).let { if (it.isNotEmpty()) it.firstOrNull() else null }
        tracker?.trackSection(Navigator.Page.TRACKS, feature)
        nowPlaying = LiveDataProvider()
        // Searching tracks shows the search results, otherwise the recently played feed
        if (SearchRepo.selectedFeature == SearchRepo.SearchFeature.TRACK) {
            nowPlaying?.observe(MutableLiveData(SearchRepo.tracks))
        } else {
            nowPlaying?.observe(TracksFeedRepo.getRecentlyPlayedPlusNowPlayingObservableList())
        }
        // Called last, so the view sees feature and nowPlaying already set.
        view?.onViewModelReady(this)
    }

    // ---------------------------------
    // View callbacks
    // ---------------------------------
    interface View : BaseViewModel.ViewCallbacks<TracksFragmentVM> {
        fun showMetadata(itemMetaData: BeltItem, actions: List<BeltAction>)
        fun showShare(shareTask: ShareTask)
        fun openUrl(url: String)
        fun dial(telephone: DialAction)
        fun sendEmail(email: Email)
        fun text(telephone: DialAction)
    }

    // ---------------------------------
    // Dispose
    // ---------------------------------
    override fun release() {
        // Clearing the field after disposing makes a second release, such as the one from
        // onCleared, a no-op for the disposable.
        super.release()
        disposer?.dispose()
        disposer = null
    }

    override fun start() {
        super.start()
    }

    // Nothing else releases it: the list goes with this view model.
    override fun onCleared() {
        super.onCleared()
        release()
    }
}
