/*
 * Backs the favourite tracks screen: load finds the favourites feature, opens its page through the
 * navigator, wraps the favourites stream from FavouritesRepo in a LiveDataProvider and attaches
 * this view model to the view. The listener passes share and metadata requests from the track list
 * on to the view. It also keeps the Disposable the list hands over, so that onDestroy can dispose
 * of it.
 */
package com.renvolia.templateapp.viewmodel.fragment.favouritetracks

import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.ui.binding.TrackListCallback
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import app.content.AppContentManager
import app.disposable.Disposable
import favourites.FavouriteEntry
import favourites.FavouritesRepo
import actions.ShareTask
import app.share.Navigator
import app.share.createTrackShare

class FavouriteTracksFragmentVM : BaseViewModel<FavouriteTracksFragmentVM.FavouriteTracksView>() {

    interface FavouriteTracksView : BaseViewModel.ViewCallbacks<FavouriteTracksFragmentVM> {
        fun showShareTask(shareTask: ShareTask)
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
    }

    lateinit var style: Styles.Style
    /**
     * Both lateinit fields must be set before a track is shared, because reading strings before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    var feature: Startup.Station.Feature? = null
        private set

    var tracks: LiveDataProvider<List<FavouriteEntry>>? = null
        private set

    private var disposable: Disposable? = null

    fun load(navigator: Navigator?) {
        // first() throws NoSuchElementException when no FAVOURITES feature is configured, so load
        // requires at least one.
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.FAVOURITES).first()
        navigator?.open(Navigator.Page.FAVOURITE_TRACKS, feature)

        this.feature = feature

        // Each load call builds a new provider, so observers must read tracks after load and not
        // keep an earlier instance.
        tracks = LiveDataProvider<List<FavouriteEntry>>().also { it.bind(FavouritesRepo.favourites()) }

        view?.attach(this)
    }

    val listener = object : TrackListCallback {
        override fun onDisposable(disposer: Disposable) {
            // Only one disposer is held; each call replaces the previous reference.
            disposable = disposer
        }

        override fun onShareTrack(track: TrackType) {
            // A missing store URL or share text becomes an empty string, while the station name is
            // passed as null when there is no current station.
            val website = AppContentManager.getGooglePlayStoreUrl() ?: ""
            view?.showShareTask(
                    createTrackShare(
                            strings.share_track_text ?: "", track.title, track.artist, AppContentManager.getCurrentStation()?.name,
                            AppContentManager.getTwitterHandle(), website
                    )
            )
        }

        override fun onMetadata(metadata: BeltItem, actions: List<BeltAction>) {
            view?.showMetadata(metadata, actions)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        disposable?.dispose()
        // Clearing the reference means a repeated onDestroy does not dispose the same object
        // twice.
        disposable = null
    }

    override fun onCleared() {
        super.onCleared()
    }

}
