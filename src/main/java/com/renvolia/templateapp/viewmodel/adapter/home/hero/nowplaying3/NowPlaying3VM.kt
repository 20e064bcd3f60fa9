/*
 * Backs a home-screen hero that switches between an on-air panel, a theme hero and a track or
 * on-demand hero, depending on the current metadata state, and exposes each piece through LiveData
 * for binding. The owner assigns the lateinit fields, then calls setHeroSlide, which binds the
 * current player service to a mini player, renders once, and registers observers on metadata
 * state, schedule detail, episode progress, player events, service changes and, when a favourites
 * feature exists, favourites. Each observer either feeds one LiveData directly or calls
 * renderHero, which reads the repositories afresh on every call. onCleared removes the same
 * observer instances that setHeroSlide added.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3

import app.ui.binding.ItemAction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import hero.BaseHeroVM as BaseViewModel
import app.core.viewmodel.BaseViewModel.ViewCallbacks
import theme.ThemeColor as IconColor
import theme.ThemeColor
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import app.content.AppContentManager
import veltario.model.BeltItem
import favourites.FavouriteEntry
import favourites.FavouritesRepo
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import app.player.ui.PlayerViewModel
import player.PlayerController
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerEventType
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import player.ScheduleChange
import images.FeatureUrlBuilder
import ondemand.OnDemandUrlBuilder
import images.ThemeHeroUrlBuilder

/**
 * The type argument ties the view callbacks to Actions, so onMoreClicked can forward ItemAction
 * values through viewCallbacks.
 */
class NowPlaying3VM : BaseViewModel<NowPlaying3VM.Actions>() {

    interface Actions: ViewCallbacks<NowPlaying3VM> {
        fun onAction(action: ItemAction)
    }

    /**
     * These lateinit fields must be assigned before use: player is read in setHeroSlide,
     * renderHero and onCleared, and strings at the end of every render that is not STATE_UNKNOWN.
     * Reading either one before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    lateinit var heroIconColor: IconColor
    lateinit var player: PlayerController

    /**
     * Set once in setHeroSlide. It decides whether the favourites observer is registered and
     * whether heroFlag can be true in the show-playing branch.
     */
    private var hasFavourites: Boolean = false
    /**
     * Overwritten on every render with the current now-playing track, including null. While it is
     * null, favourite clicks and favourites updates do nothing.
     */
    private var trackType: TrackType? = null
    /**
     * Rebuilt by every render that is not STATE_UNKNOWN. Until then, getBeltItem falls back to the
     * base class.
     */
    private var heroData: BeltItem? = null
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    /**
     * Only the metadata observer updates this field; the first render in setHeroSlide does not.
     * Schedule or service changes that arrive before the observer fires re-render with
     * STATE_UNKNOWN and return early.
     */
    private var heroState: MetaDataState = MetaDataState.STATE_UNKNOWN

    val trackHeroVisible = MutableLiveData<Boolean>()
    val themeHeroVisible = MutableLiveData<Boolean>()
    val playerVisible = MutableLiveData<Boolean>()
    val miniPlayerVisible = MutableLiveData<Boolean>()
    val onAirVisible = MutableLiveData<Boolean>()
    private val scheduleLabel = MutableLiveData<String>()
    val trackTitle = MutableLiveData<String>()
    val trackArtist = MutableLiveData<String>()
    val scheduleTitle = MutableLiveData<String>()
    val scheduleTime = MutableLiveData<String>()
    val trackImageUrl = MutableLiveData<String>()
    val featureTitle = MutableLiveData<String>()
    val widescreenImage = MutableLiveData<String>()
    val heroUrl = MutableLiveData<String>()
    val heroImageUrl = MutableLiveData<String>()
    val heroLink = MutableLiveData<String>()
    val heroId = MutableLiveData<Int>()
    val heroEnabled = MutableLiveData<Boolean>()
    val areaName = MutableLiveData<String>()
    val miniPlayer = MutableLiveData<PlayerViewModel>()
    val progressValue = MutableLiveData<Int>()
    val onAirFlag = MutableLiveData<Boolean>()
    val progress = MutableLiveData<Int>()
    val heroFlag = MutableLiveData<Boolean>()
    val favouriteResult = MutableLiveData<Boolean>()

    /**
     * Observers are held in fields so that onCleared can remove exactly the instances that were
     * registered.
     */
    private val episodeProgressObserver = Observer<MetaDataState> { onHeroStateChanged(it) }
    private val scheduleObserver = Observer<ScheduleChange?> { onScheduleChanged(it) }
    private val progressObserver = Observer<Int> { onEpisodeProgress(it) }
    private val favouritesObserver = Observer<List<FavouriteEntry>> { onFavouritesChanged(it) }

    private val playerListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: PlayerEvent) {
            // Only progress events from on-demand playback are handled here. If the event has no
            // extras, progress is set to 0.
            if (evt.type == PlayerEventType.IP_OD && evt.kind == PlayerEvent.Kind.PROGRESS) {
                progress.value = evt.extras?.getInt("progress") ?: 0
            }
        }
    }

    private val serviceListener = object : PlayerServiceListener {
        override fun onServiceChanged(service: PlayerService?) {
            // A null service is ignored. Otherwise the mini player is rebuilt, progress is seeded
            // from the new player, and the hero is redrawn with the last stored state.
            service?.let {
                bindCurrentService(it)
                progress.value = it.player.progress
                renderHero(heroState)
            }
        }
        override fun onPlayerStateChanged(event: PlayerStateEvent?) {}
    }

    /**
     * Returns the hero content from the latest render, so it matches what the bindings currently
     * show.
     */
    override fun getBeltItem(): BeltItem = heroData ?: super.getBeltItem()

    override fun onCleared() {
        super.onCleared()
        // The mini player is cleared explicitly because it is created by this class rather than
        // managed by the lifecycle.
        miniPlayer.value?.onCleared()
        MetaDataRepo.removeStateObserver(episodeProgressObserver)
        AppContentManager.removeDetailObserver(scheduleObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressObserver)
        player.removeListener(playerListener)
        player.removeServiceListener(serviceListener)
        // This runs even when hasFavourites was false and the observer was never added.
        FavouritesRepo.removeObserver(favouritesObserver)
    }

    fun setHeroSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        // The service is bound before the first render, so miniPlayer already exists when the
        // bindings come up.
        player.currentService?.let { bindCurrentService(it) }
        // This must be computed before renderHero, which reads it for heroFlag.
        hasFavourites = AppContentManager.getFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        // The first render uses the repository's current state so the hero fills in immediately,
        // without waiting for an observer to fire.
        renderHero(MetaDataRepo.getMetaDataState())
        MetaDataRepo.addStateObserver(episodeProgressObserver)
        AppContentManager.addDetailObserver(scheduleObserver)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressObserver)
        player.addListener(playerListener)
        player.addServiceListener(serviceListener)
        if (hasFavourites) {
            FavouritesRepo.addObserver(favouritesObserver)
        }
    }

    fun onFavouriteClick() {
        val activity = AppLifecycleManager.getCurrentActivity()
        val type = trackType
        if (activity != null && type != null) {
            FavouritesRepo.toggleFavourite(activity, type) { success ->
                // Revert the optimistic toggle when the change failed
                if (!success) {
                    // If favouriteResult is null, it stays null, because ?.not() yields null.
                    favouriteResult.value = favouriteResult.value?.not()
                }
            }
        }
    }

    fun onMoreClicked() {
        viewCallbacks?.onAction(ItemAction.MORE)
    }

    /**
     * The change itself is not used. Any schedule update simply redraws with the stored heroState,
     * which picks up the new currentShow.
     */
    private fun onScheduleChanged(change: ScheduleChange?) {
        renderHero(heroState)
    }

    private fun onEpisodeProgress(position: Int) {
        // This episode position comes from the schedule feed and is separate from the
        // player-driven progress LiveData.
        progressValue.value = position
    }

    /**
     * The list is ignored; isFavourite is asked again for the current trackType.
     */
    private fun onFavouritesChanged(favourites: List<FavouriteEntry>) {
        val type = trackType
        if (type != null) {
            favouriteResult.value = FavouritesRepo.isFavourite(type)
        }
    }

    private fun onHeroStateChanged(state: MetaDataState) {
        heroState = state
        renderHero(state)
    }

    // Updates every hero binding for the given metadata state
    private fun renderHero(state: MetaDataState) {
        // An unknown state leaves every binding as it was from the previous render.
        if (state == MetaDataState.STATE_UNKNOWN) return
        val showPlaying = MetaDataRepo.isShowState(state)
        val trackPlaying = MetaDataRepo.isTrackState(state)
        val liveStream = MetaDataRepo.isLiveState(state)
        val scheduleItem = ScheduleFeedRepo.currentShow
        val nowPlaying = TracksFeedRepo.getCurrentNowPlaying()

        onAirFlag.value = showPlaying
        // The episode title is shown only during a live stream with a current show. scheduleTime,
        // by contrast, is filled whenever a show exists.
        scheduleTitle.value = if (liveStream && scheduleItem != null) scheduleItem.episodeTitle else null
        scheduleTime.value = scheduleItem?.let { it.getTime() }
        areaName.value = AppContentManager.getCurrentArea()?.name
        // favouriteResult is refreshed only when a track exists; with no track it keeps its last
        // value.
        trackType = TracksFeedRepo.getCurrentNowPlaying()?.let {
            favouriteResult.value = FavouritesRepo.isFavourite(it)
            it
        }

        // If there is no current station, heroId is null in every branch that builds it.
        val stationId = AppContentManager.getCurrentStation()?.stationId
        when (state) {
            // On-air only: all hero panels and the player are hidden, the hero is disabled, and
            // heroData is an empty item. heroUrl and widescreenImage are not written here, so they
            // keep any earlier values.
            MetaDataState.STATE_FOUR -> {
                val url = heroSlide?.url
                heroFlag.value = false
                trackHeroVisible.value = false
                themeHeroVisible.value = false
                playerVisible.value = false
                onAirVisible.value = true
                heroLink.value = url ?: ""
                heroId.value = stationId?.let {
                    ThemeHeroUrlBuilder(it, Startup.HeroType.NOW_PLAYING_THEME_3).build()
                }
                heroImageUrl.value = heroSlide?.url
                heroEnabled.value = false
                trackTitle.value = ""
                trackArtist.value = ""
                heroData = BeltItem(
                    imageUrl = null,
                    errorImageUrl = null,
                    errorImageRes = null,
                    title = "",
                    subTitle = ""
                )
            }
            // Theme hero with the player visible, drawn from the current show's widescreen image.
            // heroData is built after scheduleTitle and scheduleTime are set, so it uses this
            // render's values. For example, with no current show it gets a null image and empty
            // title and subtitle.
            MetaDataState.STATE_THREE -> {
                val url = heroSlide?.url
                heroFlag.value = false
                trackHeroVisible.value = false
                themeHeroVisible.value = true
                playerVisible.value = true
                onAirVisible.value = false

                widescreenImage.value = scheduleItem?.widescreenImage
                heroUrl.value = url ?: ""
                heroImageUrl.value = scheduleItem?.widescreenImage
                heroLink.value = url ?: ""
                heroId.value = stationId?.let {
                    ThemeHeroUrlBuilder(it, Startup.HeroType.NOW_PLAYING_THEME_2).build()
                }
                heroEnabled.value = true
                trackTitle.value = ""
                trackArtist.value = ""
                heroData = BeltItem(
                    imageUrl = widescreenImage.value,
                    errorImageUrl = heroUrl.value,
                    errorImageRes = null,
                    title = scheduleTitle.value ?: "",
                    subTitle = scheduleTime.value ?: ""
                )
            }
            else -> {
                // Track hero. What it shows depends on whether a show is playing and, if not, on
                // the kind of service loaded in the player.
                trackHeroVisible.value = true
                themeHeroVisible.value = false
                onAirVisible.value = false
                // The URL for a TRACK feature fills both featureTitle and heroLink. heroId needs
                // both a station and the first TRACK feature's id. For example, with station 7 and
                // no TRACK feature, heroId becomes null.
                if (showPlaying) {
                    val trackDefaultUrl = AppContentManager.getDefaultImageUrl(Startup.FeatureType.TRACK)
                    heroFlag.value = hasFavourites
                    trackImageUrl.value = nowPlaying?.trackImageUrl
                    featureTitle.value = trackDefaultUrl ?: ""
                    heroImageUrl.value = nowPlaying?.trackImageUrl

                    val favouriteFeature = AppContentManager.getFeaturesByType(Startup.FeatureType.TRACK).firstOrNull()
                    val favId = favouriteFeature?.id
                    heroId.value = if (stationId != null && favId != null) {
                        FeatureUrlBuilder(stationId, favId).build()
                    } else {
                        null
                    }
                    heroLink.value = trackDefaultUrl ?: ""
                    heroEnabled.value = true
                    trackTitle.value = nowPlaying?.trackTitle
                    trackArtist.value = nowPlaying?.trackArtist
                    playerVisible.value = false
                } else {
                    heroFlag.value = false
                    // If the service is neither ODItem nor Episode, the image, title and link
                    // bindings are cleared, and heroData is built from those.
                    when (val currentService = player.currentService) {
                        is ODItem -> {
                            trackImageUrl.value = currentService.imageUrl ?: ""
                            featureTitle.value = currentService.feed.thumbnailImageUrl
                            heroImageUrl.value = currentService.imageUrl ?: ""
                            heroLink.value = currentService.feed.thumbnailImageUrl
                            val featureId = currentService.feature.id
                            val feedId = currentService.feed.id
                            heroId.value = if (stationId != null && featureId != null && feedId != null) {
                                OnDemandUrlBuilder(stationId, featureId, feedId).placeholder()
                            } else {
                                null
                            }
                            heroEnabled.value = true
                            trackTitle.value = currentService.title
                            trackArtist.value = currentService.description
                            playerVisible.value = true
                        }
                        is Episode -> {
                            trackImageUrl.value = currentService.imageUrl ?: ""
                            featureTitle.value = AppContentManager.getDefaultImageUrl(Startup.FeatureType.SCHEDULE)
                            heroImageUrl.value = currentService.imageUrl ?: ""
                            heroLink.value = AppContentManager.getDefaultImageUrl(Startup.FeatureType.SCHEDULE)

                            val scheduleFeature = AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
                            val featureId = scheduleFeature?.id
                            heroId.value = if (featureId != null) {
                                AppContentManager.getCurrentStation()?.stationId?.let {
                                    FeatureUrlBuilder(it, featureId).build()
                                }
                            } else {
                                null
                            }
                            heroEnabled.value = true
                            trackTitle.value = currentService.title
                            trackArtist.value = currentService.description
                        }
                        else -> {
                            trackImageUrl.value = ""
                            featureTitle.value = null
                            heroImageUrl.value = ""
                            heroLink.value = null
                            heroId.value = null
                            trackTitle.value = ""
                            trackArtist.value = ""
                        }
                    }
                }
                // Built from the bindings after the inner branch has run, so it reflects whichever
                // sub-case applied. featureTitle supplies the error image URL.
                heroData = BeltItem(
                    imageUrl = trackImageUrl.value,
                    errorImageUrl = featureTitle.value,
                    errorImageRes = null,
                    title = trackTitle.value ?: "",
                    subTitle = trackArtist.value ?: ""
                )
            }
        }

        // This runs after every branch. The mini player shows only in STATE_ONE.
        miniPlayerVisible.value = state == MetaDataState.STATE_ONE
        // The on-air label is used only when a show is playing with no track state. Every other
        // combination gets the now-playing label.
        scheduleLabel.value = if (showPlaying && !trackPlaying) {
            strings.schedule_programme_onair
        } else {
            strings.schedule_programme_nowplaying
        }
    }

    /**
     * The previous mini player is cleared before it is replaced. The new one is initialized with
     * the service as its only list entry and shares this class's player controller.
     */
    private fun bindCurrentService(service: PlayerService) {
        miniPlayer.value?.onCleared()
        miniPlayer.value = PlayerViewModel().also {
            it.initialize(service, listOf(service), player)
        }
    }
}
