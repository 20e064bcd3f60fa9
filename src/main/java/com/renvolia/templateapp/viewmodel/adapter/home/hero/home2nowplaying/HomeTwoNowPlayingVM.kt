/*
 * Backs a now-playing hero that shows the current track, show or service with images, a favourite
 * flag and an embedded player card. bindSlide wires it up. It builds a card for the service
 * already current and applies the current metadata state. It then subscribes to metadata state,
 * schedule detail changes and player service changes, and to the favourites list only when a
 * favourites feature exists. These sources feed updateHeroState, updateCard or the favourite flag,
 * and onCleared undoes every subscription and clears the card.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import veltario.model.BeltItem
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel as CoreViewModel
import favourites.FavouriteEntry
import favourites.FavouritesRepo
import images.FeatureUrlBuilder
import hero.BaseHeroVM as BaseViewModel
import app.ui.binding.ItemAction
import player.PlayerHolder
import app.player.ui.PlayerViewModel
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import player.ScheduleChange
import theme.ThemeColor as IconColor
import theme.ThemeColor

class HomeTwoNowPlayingVM(val strings: Languages.Language.Strings,
                          val style: Styles.Style,
                          val primaryColor: ThemeColor,
                          val heroIconColor: IconColor) : BaseViewModel<HomeTwoNowPlayingVM.HomeTwoNowPlayingView>()
{
    interface HomeTwoNowPlayingView : CoreViewModel.ViewCallbacks<HomeTwoNowPlayingVM>
    {
        fun navigate(action: ItemAction)
    }

    val visible = MutableLiveData<Boolean>()
    val detailsVisible = MutableLiveData<Boolean>()
    val headline = MutableLiveData<String>()
    val image = MutableLiveData<String>()
    val placeholderImage = MutableLiveData<String>()
    val placeholderResource = MutableLiveData<Int>()
    val card = MutableLiveData<PlayerViewModel>()
    val favouritesVisible = MutableLiveData<Boolean>()
    val favourite = MutableLiveData<Boolean>()

    /**
     * The now-playing item last read in updateHeroState; favourite checks and toggles act on it
     * and do nothing while it is null.
     */
    private var currentTrackType: TrackType? = null
    /**
     * Read from the current area at bind time; other classes can read it, but only this class sets
     * it.
     */
    var areaName: String? = null
        private set
    private var title: String? = null
    private var artist: String? = null
    /**
     * Set in bindSlide from whether any favourites feature exists; track states show the favourite
     * control only when it is true.
     */
    private var hasFavourites: Boolean = false
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    /**
     * The last state received; onRefresh replays it when schedule details change, because that
     * event carries no state of its own.
     */
    private var heroState: MetaDataState = MetaDataState.STATE_UNKNOWN

    private val heroStateObserver = Observer<MetaDataState> { onHeroStateChanged(it) }
    private val refreshObserver = Observer<ScheduleChange?> { onRefresh(it) }

    /**
     * Only service changes matter here; player state events are ignored, and a null service leaves
     * the current card in place.
     */
    private val serviceListener = object : PlayerServiceListener
    {
        override fun onPlayerStateChanged(update: PlayerStateEvent?) { /* no-op */
        }

        override fun onServiceChanged(service: PlayerService?)
        {
            service?.let { onServiceUpdated(it) }
        }
    }

    private val favouritesObserver = Observer<List<FavouriteEntry>> { onFavouritesChanged(it) }

    /**
     * The list itself is not read; the flag is looked up again in FavouritesRepo for the item in
     * currentTrackType.
     */
    private fun onFavouritesChanged(@Suppress("UNUSED_PARAMETER") favourites: List<FavouriteEntry>)
    {
        currentTrackType?.let { trackType ->
            favourite.value = FavouritesRepo.isFavourite(trackType)
        }
    }

    private fun onHeroStateChanged(state: MetaDataState)
    {
        heroState = state
        updateHeroState(state)
    }

    // Fills the hero texts, images and flags from the track, show or service that matches the state
    private fun updateHeroState(state: MetaDataState)
    {
        // An unknown state leaves all fields, including the favourite flag, unchanged.
        if (state == MetaDataState.STATE_UNKNOWN) return
        val showFeed = ScheduleFeedRepo.currentShow
        val track = TracksFeedRepo.getCurrentNowPlaying()
        val currentService = PlayerHolder.currentService

        // The now-playing item is read in every known state, so favourite and currentTrackType
        // follow the current track even while a show or service is displayed.
        val nowPlaying = TracksFeedRepo.getCurrentNowPlaying()
        nowPlaying?.let { playing ->
            favourite.value = FavouritesRepo.isFavourite(playing)
        }

        currentTrackType = nowPlaying

        when (state)
        {
            MetaDataState.STATE_ONE,
            MetaDataState.STATE_TWO ->
            {
                favouritesVisible.value = hasFavourites
                title = track?.trackTitle
                artist = track?.trackArtist
                // Title and artist are joined with " - ", so "Song" and "Band" give "Song - Band".
                headline.value = "$title - $artist"
                visible.value = true
                image.value = track?.trackImageUrl
                placeholderImage.value = AppContentManager.getDefaultImageUrl(FeatureType.TRACK)
                placeholderResource.value = AppContentManager.getFeatureImageResId(FeatureType.TRACK)
                detailsVisible.value = false
            }

            MetaDataState.STATE_THREE ->
            {
                favouritesVisible.value = false
                title = showFeed?.title
                artist = null
                headline.value = title
                visible.value = true
                // Uses the show's square image, or the default hero image when there is no show or
                // no square image.
                image.value = showFeed?.squareImage ?: AppContentManager.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                placeholderImage.value = AppContentManager.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                placeholderResource.value = AppContentManager.getHeroImageRes(HeroType.HOME_TWO_NOW_PLAYING)
                detailsVisible.value = true
            }

            MetaDataState.STATE_FIVE,
            MetaDataState.STATE_SIX ->
            {
                favouritesVisible.value = false
                title = currentService?.title
                artist = null
                headline.value = title.orEmpty()
                visible.value = true
                image.value = currentService?.imageUrl
                // The placeholder image depends on the service's runtime type: an ODItem uses its
                // feed thumbnail, an Episode the default schedule image, and any other type gets
                // none.
                placeholderImage.value = when (currentService)
                {
                    is ODItem -> currentService.feed.thumbnailImageUrl
                    is Episode -> AppContentManager.getDefaultImageUrl(FeatureType.SCHEDULE)
                    else -> null
                }

                // The value is built from the station id and a feature id. An ODItem uses its own
                // feature id, and an Episode uses the first schedule feature. If either id is
                // missing, or no station is current, the value is null.
                placeholderResource.value = when (currentService)
                {
                    is ODItem ->
                        currentService.feature.id?.let { featureId ->
                            AppContentManager.getCurrentStation()?.stationId?.let { stationId ->
                                FeatureUrlBuilder(stationId, featureId).build()
                            }
                        }

                    is Episode ->
                        AppContentManager
                            .getFeaturesByType(FeatureType.SCHEDULE)
                            .firstOrNull()?.id?.let { featureId ->
                                AppContentManager.getCurrentStation()?.stationId?.let { stationId ->
                                    FeatureUrlBuilder(stationId, featureId).build()
                                }
                            }

                    else -> null
                }
                detailsVisible.value = true
            }

            else ->
            {
                // Every state not listed above hides the hero, empties the headline and falls back
                // to the default hero images.
                favouritesVisible.value = false
                title = null
                artist = null
                headline.value = ""
                visible.value = false
                image.value = AppContentManager.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                placeholderImage.value = AppContentManager.getDefaultHeroImage(HeroType.HOME_TWO_NOW_PLAYING)
                placeholderResource.value = AppContentManager.getHeroImageRes(HeroType.HOME_TWO_NOW_PLAYING)
                detailsVisible.value = false
            }
        }
    }

    private fun onRefresh(@Suppress("UNUSED_PARAMETER") items: ScheduleChange?)
    {
        updateHeroState(heroState)
    }

    private fun updateCard(service: PlayerService)
    {
        // The previous card is cleared before it is replaced. The new card is built around a
        // playlist that holds only the given service.
        card.value?.onCleared()
        val vm = PlayerViewModel()
        vm.initialize(
            service = service,
            playlist = listOf(service),
            player = PlayerHolder
        )
        card.value = vm
    }

    private fun onServiceUpdated(service: PlayerService)
    {
        updateCard(service)
    }

    fun bindSlide(slide: Startup.Station.Feature.HeroSlide)
    {
        heroSlide = slide

        // Builds a card at once for a service that is already current, rather than waiting for a
        // service change event.
        PlayerHolder.currentService?.let {
            currentService -> updateCard(currentService)
        }

        // The current state is applied before observing, so the hero is filled at bind time.
        MetaDataRepo.apply {
            updateHeroState(metaDataState)
            addStateObserver(heroStateObserver)
        }
        AppContentManager.apply {
            addDetailObserver(refreshObserver)
        }

        PlayerHolder.addServiceListener(serviceListener)

        // Favourites are observed only when the station has a favourites feature; onCleared calls
        // removeObserver in either case.
        AppContentManager.getFeaturesByType(FeatureType.FAVOURITES).let { features ->
            hasFavourites = features.isNotEmpty()
            if (hasFavourites)
                FavouritesRepo.addObserver(favouritesObserver)
        }

        areaName = AppContentManager.getCurrentArea()?.name
    }

    fun onMoreInfoClicked()
    {
        getView()?.navigate(ItemAction.MORE_INFO)
    }

    fun onMoreClicked()
    {
        getView()?.navigate(ItemAction.MORE)
    }

    fun toggleFavourite()
    {
        // Needs both a current activity and a current track, or nothing happens. In the callback,
        // when added is false the local flag is inverted, so true becomes false. When added is
        // true the flag is left as it is.
        AppLifecycleManager.getCurrentActivity()?.let { activity ->
            currentTrackType?.let { trackType ->
                FavouritesRepo.toggle(activity, trackType) { added ->
                    if (!added) favourite.value = favourite.value?.not()
                }
            }
        }
    }

    override fun onCleared()
    {
        super.onCleared()

        // The card is cleared along with every subscription made in bindSlide.
        card.value?.onCleared()

        MetaDataRepo.removeStateObserver(heroStateObserver)
        AppContentManager.removeDetailObserver(refreshObserver)

        PlayerHolder.removeServiceListener(serviceListener)
        FavouritesRepo.removeObserver(favouritesObserver)
    }

    /**
     * Image fields come from the current LiveData values; title and subTitle come from the cached
     * parts, and are empty strings when those are null.
     */
    override fun toBeltItem() = BeltItem(
        imageUrl = image.value,
        errorImageUrl = placeholderImage.value,
        errorImageRes = placeholderResource.value,
        title = title.orEmpty(),
        subTitle = artist.orEmpty()
    )
}
