/*
 * Feeds a hero slide from the tracks repository's now-playing item and lets the user toggle that
 * item as a favourite. bind records the slide and checks whether any favourites feature exists,
 * subscribing to favourites only in that case. It then applies the current now-playing item and
 * observes later changes. Every now-playing update stores the item in trackType, which both the
 * favourites observer and toggleFavourite read to decide what to check or toggle. release
 * unsubscribes both observers.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import veltario.model.BeltItem

import theme.ThemeColor as IconColor
import theme.ThemeColor

import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo

import app.content.AppContentManager

import favourites.FavouriteEntry
import favourites.FavouritesRepo

import hero.BaseHeroVM as BaseViewModel

import app.core.viewmodel.BaseViewModel as ItemViewModel

import app.ui.binding.ItemAction

import images.ThemeHeroUrlBuilder

class Tracks1VM : BaseViewModel<Tracks1VM.Navigator>() {

    interface Navigator : ItemViewModel.ViewCallbacks<Tracks1VM> {
        fun navigate(action: ItemAction)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    lateinit var primaryColor: ThemeColor
    lateinit var heroIconColor: IconColor

    /**
     * Holds the latest item passed to updateNowPlaying; it is null while nothing is playing, and
     * then favourite checks and toggling do nothing.
     */
    private var trackType: TrackType? = null
    private var favouritesAvailable: Boolean = false

    val title = MutableLiveData<String?>()
    val artist = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val url = MutableLiveData<String?>()
    val trackIconId = MutableLiveData<Int?>()
    val visible = MutableLiveData<Boolean?>()
    val loaded = MutableLiveData<Boolean?>()

    val favouritesEnabled = MutableLiveData<Boolean?>()
    val favourite = MutableLiveData<Boolean?>()

    private fun updateNowPlaying(nowPlaying: NowPlaying?) {
        // favourite is refreshed only when there is an item; on null it keeps its last value.
        nowPlaying?.let { favourite.setValue(FavouritesRepo.isFavourite(it)) }
        trackType = nowPlaying
        val station = AppContentManager.currentStation
        val stationId = station?.stationId
        if (nowPlaying != null) {
            visible.setValue(true)
            title.setValue(nowPlaying.trackTitle)
            artist.setValue(nowPlaying.trackArtist)
            imageUrl.setValue(nowPlaying.trackImageUrl)
            val trackFeatureType = Startup.FeatureType.TRACK
            // With a track, the error fallbacks are the track feature's icon resource and default
            // image.
            this.trackIconId.setValue(AppContentManager.getFeatureImageResId(trackFeatureType))
            url.setValue(AppContentManager.getDefaultImageUrl(trackFeatureType))
            loaded.setValue(true)
        } else {
            visible.setValue(false)
            imageUrl.setValue(heroSlide?.url)
            title.setValue("")
            artist.setValue("")
            val heroType = Startup.HeroType.TRACKS_THEME_1
            // Without a track, the fallbacks come from the TRACKS_THEME_1 hero default and from
            // the station's icon.
            url.setValue(AppContentManager.getDefaultHeroImage(heroType))
            // Without a current station, stationId is null and the icon resource is set to null.
            val stationIcon = stationId?.let { ThemeHeroUrlBuilder(stationId, heroType).getIconResId() }
            trackIconId.setValue(stationIcon)
            loaded.setValue(false)
        }
    }

    /**
     * The current [NowPlaying] has changed
     */
    private val nowPlayingObserver: Observer<NowPlaying?> =
        Observer<NowPlaying?> { nowPlaying ->
            this@Tracks1VM.updateNowPlaying(nowPlaying)
        }

    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        this@Tracks1VM.heroSlide = slide
        // Favourites are offered only when the content has at least one FAVOURITES feature;
        // otherwise favouritesObserver is never registered.
        favouritesAvailable =
            AppContentManager.getFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        favouritesEnabled.setValue(favouritesAvailable)
        // favouritesObserver is declared further down but is already initialised here, because
        // property initialisers run during construction, before bind can be called.
        if (favouritesAvailable) FavouritesRepo.startObservingFavourites(favouritesObserver)
        updateNowPlaying(TracksFeedRepo.currentNowPlaying)
        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver)
    }

    // Favourites

    /**
     * Whenever favourites has changed
     */
    private val favouritesObserver: Observer<List<FavouriteEntry>> =
        Observer<List<FavouriteEntry>> {
            // Re-checks the stored item through FavouritesRepo rather than searching the list
            // passed in.
            trackType?.let { trackType ->
                this@Tracks1VM.favourite.setValue(FavouritesRepo.isFavourite(trackType))
            }
        }

    /**
     * Returns without doing anything when there is no current activity or trackType is null. On
     * failure the callback inverts favourite, so a shown true becomes false, while a null value
     * stays null through ?.not().
     */
    fun toggleFavourite() {
        AppLifecycleManager.getCurrentActivity()?.let { activity ->
            trackType?.let { trackType ->
                FavouritesRepo.toggleFavourite(
                    activity,
                    trackType,
                ) { success: Boolean ->
                    // On false, flip the shown favourite state back
                    if (!success) {
                        this.favourite.setValue(this.favourite.value?.not())
                    }
                }
            }
        }
    }

    override
    fun release() {
        super.release()
        // Runs even when bind never started observing favourites.
        FavouritesRepo.stopObservingFavourites(favouritesObserver)
        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
    }

    override
    fun toBeltItem(): BeltItem {
        // errorImageUrl and errorImageRes come from url and trackIconId, which updateNowPlaying
        // fills in both branches; a null title or artist becomes an empty string.
        return BeltItem(
            imageUrl = imageUrl.value,
            errorImageUrl = url.value,
            errorImageRes = trackIconId.value,
            title = title.value.orEmpty(),
            subTitle = artist.value.orEmpty()
        )
    }

    fun onMoreClicked() {
        navigator?.navigate(ItemAction.MORE)
    }
}
