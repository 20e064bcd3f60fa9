/*
 * Backs one track row in a list. bind copies in the track and layout, derives an overlay tint,
 * starts a TrackPlayableItemVM for playback and, when one is given, an MPUAdvertVM. It then
 * registers two observers: one on the now-playing feed drives nowPlayingState, and one on
 * favourites drives trackSaved. onCleared unregisters both, so bind must come before use and each
 * bound instance must be cleared. Clicks go to the view callbacks, the player or FavouritesRepo.
 */
package com.renvolia.templateapp.viewmodel.adapter.tracks

import app.ui.binding.ItemAction
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.framework.extensions.parseColorInt as parseColor
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup.Advert
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import app.content.AppContentManager
import app.content.LazyViewModel
import favourites.FavouriteEntry
import favourites.FavouritesRepo
import kotlin.math.roundToInt
import player.PlayerHolder
import player.PlayerEvent.PlaybackState
import player.PlayerService
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel

class TrackItemVM(val style: Styles.Style, val strings: Languages.Language.Strings, val primaryColor: ThemeColor) : BaseViewModel<TrackItemVM.TrackItemActions>() {

    // region Class

    // region Callbacks

    interface TrackItemActions : BaseViewModel.ViewCallbacks<TrackItemVM> {
        /**
         * Called with MORE from onMoreClicked, and never called while no track is bound.
         */
        fun onTrackAction(action: ItemAction, track: TrackType)
    }

    // endregion

    // endregion

    // region Properties

    val playerVM by LazyViewModel(this, TrackPlayableItemVM::class)
    val advertVM by LazyViewModel(this, MPUAdvertVM::class)

    /**
     * The primary color with the style's now-playing opacity as its alpha. It is null until bind
     * runs, or when no primary color parses.
     */
    var overlayColor: Int? = null
        private set

    private var layoutType: LayoutType? = null

    var track: TrackType? = null
        private set

    var feedName: String? = null
        private set
    var feedPosition: Int?  = null
        private set

    /**
     * True while the bound track matches the current now-playing entry by title and artist. It
     * stays empty until the first feed update arrives.
     */
    val nowPlayingState = MutableLiveData<Boolean>()

    var isFavourite: Boolean = false
        private set

    /**
     * Starts false and is refreshed on bind and on each favourites change.
     */
    val trackSaved = MutableLiveData<Boolean?>(false)

    // Nullable: the feed posts null when no track is current (the repo's observers are typed non-null).
    private val nowPlayingObserver = Observer<NowPlaying?> { updateNowPlaying(it) }
    private val tracksObserver = Observer<List<FavouriteEntry>> { onTracksUpdated(it) }

    // endregion

    // region Methods

    fun bind(
        theme: LayoutType,
        track: TrackType,
        playableItem: PlayerService,
        advert: Advert? = null,
        advertPosition: Int
    ) {
        val overlayOpacity = style.nowPlayingOverlayOpacity
        // Scales the 0–1 opacity fraction to an alpha byte, so 0.5 gives 127.5, which rounds to
        // 128. With no opacity set, the overlay is fully transparent.
        val opacity = if (overlayOpacity != null) (overlayOpacity * 255).roundToInt() else 0
        // Keeps the red, green and blue of the app's primary color and swaps in the computed
        // alpha.
        overlayColor = AppContentManager.getPrimaryColor()?.parseColor()
            ?.let { Color.argb(opacity, Color.red(it), Color.green(it), Color.blue(it)) }

        this.layoutType = theme
        this.track = track

        feedName = AppContentManager.getDefaultImageUrl(FeatureType.TRACK)
        feedPosition = AppContentManager.getFeatureImageResId(FeatureType.TRACK)

        // Make sure we are updated with the current now playing
        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver as Observer<NowPlaying>)

        // Favourites is enabled when the station has a favourites feature
        isFavourite = AppContentManager.getFeaturesByType(FeatureType.FAVOURITES).firstOrNull() != null

        // Bind the player
        playerVM.initialize(playableItem, listOf(playableItem), PlayerHolder)

        // Set the current save status
        trackSaved.value = FavouritesRepo.isSaved(track)
        // Registered after the immediate isSaved read so later changes keep trackSaved in sync. It
        // is removed in onCleared.
        FavouritesRepo.observeFavourites(tracksObserver)

        if (advert != null) {
            // advertVM is only configured when an advert is passed.
            advertVM.configureAdvert(advert, advertPosition)
        }
    }

    fun onMoreClicked() {
        track?.let { viewCallbacks?.onTrackAction(ItemAction.MORE, it) }
    }

    fun onPlayClicked() {
        // A preview started while the station itself is buffering or playing is reported to
        // TracksFeedRepo before playback changes. In every other state only retryOrPlay runs.
        when (PlayerHolder.playbackState) {
            PlaybackState.BUFFERING, PlaybackState.PLAYING -> {
                if (PlayerHolder.currentService == AppContentManager.currentStation) {
                    TracksFeedRepo.trackPreviewDidStartWhileStationWasPlaying()
                }
            }
            else -> {
            }
        }
        playerVM.retryOrPlay()
    }

    /** Saves the track as a favourite, or drops it when it is saved already; trackSaved follows. */
    fun toggleFavourite() {
        // Does nothing when there is no current activity or no bound track, because the repo call
        // needs both.
        val a = AppLifecycleManager.getCurrentActivity() ?: return
        val t = track ?: return
        // The completion callback is empty because trackSaved updates through tracksObserver
        // instead.
        FavouritesRepo.toggleFavourite(a, t) {}
    }

    fun openTrackDetails() {
        // Uses the same guards as toggleFavourite, so with no activity or no track nothing opens.
        val a = AppLifecycleManager.getCurrentActivity() ?: return
        val t = track ?: return
        FavouritesRepo.openDetails(a, t)
    }

    // endregion

    // region ViewModel

    override fun onCleared() {
        super.onCleared()

        // Passes the same observer instances that bind registered, so the repos can remove them.
        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver as Observer<NowPlaying>)
        FavouritesRepo.stopObservingFavourites(tracksObserver)
    }

    // endregion

    // region Helpers

    private fun updateNowPlaying(it: NowPlaying?) {
        // A null now-playing means nothing is current, so the row is not playing.
        val isPlaying = it != null && track?.title == it.trackTitle && track?.artist == it.trackArtist
        // postValue lets the feed call this from any thread, and the value reaches observers on
        // the main thread.
        nowPlayingState.postValue(isPlaying)
    }

    private fun onTracksUpdated(tracks: List<FavouriteEntry>) {
        // Re-reads the saved state for the bound track from FavouritesRepo rather than searching
        // the list. Before bind, it does nothing.
        track?.let { track ->
            trackSaved.value = FavouritesRepo.isSaved(track)
        }
    }

    // endregion
}
