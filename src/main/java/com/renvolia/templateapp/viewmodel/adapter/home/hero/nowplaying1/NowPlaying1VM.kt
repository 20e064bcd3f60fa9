/*
 * Turns the shared metadata state, plus the current show, track and player service, into the
 * LiveData fields a now-playing hero binds to. bindSlide stores the slide, checks for a favourites
 * feature and applies the current state once. It then registers observers on the metadata, detail,
 * episode-progress, player-event, player-service and favourites sources, and onCleared removes
 * them. Most of those callbacks funnel into applyState, which reads the repositories fresh on each
 * call and recomputes the UI fields. It keeps the last metadata state in playerState so that
 * service changes can replay it. toBeltItem snapshots the current field values, and
 * toggleFavourite acts on the track type saved by the last applyState.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1

import app.ui.binding.ItemAction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel
import veltario.model.BeltItem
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
import favourites.FavouriteEntry
import favourites.FavouritesRepo
import hero.BaseHeroVM
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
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
import theme.ThemeColor as IconColor
import theme.ThemeColor

/**
 * View model for a [Startup.HeroType.NOW_PLAYING_THEME_1] hero
 */
class NowPlaying1VM(val strings: Languages.Language.Strings,
                    val style: Styles.Style, val primaryColor: ThemeColor,
                    val heroIconColor: IconColor,
                    val player : PlayerController) : BaseHeroVM<NowPlaying1VM.NowPlayingListener>() {

    /**
     * Current track type - saved to help the favourite observer
     */
    private var trackType : TrackType? = null

    /**
     * Whether the station has a favourites feature
     */
    private var hasFavourites = false

    /**
     * Currently bound slide - just used for image url fall back
     */
    private var slide: Startup.Station.Feature.HeroSlide? = null

    // Last known meta data state, starts as unknown
    private var playerState: MetaDataState = MetaDataState.STATE_UNKNOWN
    val loadingVisible = MutableLiveData<Boolean>()
    val buffering = MutableLiveData<Boolean>()
    val subtitleVisible = MutableLiveData<Boolean>()
    val iconState = MutableLiveData<Int>()
    val titleVisible = MutableLiveData<Boolean>()
    val controlsVisible = MutableLiveData<Boolean>()
    val actionEnabled = MutableLiveData<Boolean>()
    val buttonText = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val imageUrl = MutableLiveData<String>()
    val linkUrl = MutableLiveData<String>()
    val iconRes = MutableLiveData<Int>()
    val playable = MutableLiveData<Boolean>()
    val playing = MutableLiveData<Boolean>()
    val episodeProgress = MutableLiveData<Int>()
    val trackProgress = MutableLiveData<Int>()

    /**
     * Updates the state from the meta data state change
     */
    private val stateObserver = Observer<MetaDataState> { heroState ->
        playerState = heroState
        // Stored first, so later service and playback callbacks re-apply this state rather than
        // the initial unknown one.
        applyState(heroState)
    }

    /**
     * Current service change observer
     */
    private val serviceObserver = Observer<ScheduleChange?> {
        // The change value itself is unused; applyState reads the current service on its own.
        applyState(playerState)
    }

    /**
     * Progress observer
     */
    private val progressObserver = Observer<Int> {
        episodeProgress.setValue(it)
    }

    /**
     * Listens for on demand player updates
     */
    private val playerListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: PlayerEvent) {
            if (evt.type == PlayerEventType.IP_OD
                && evt.kind == PlayerEvent.Kind.PROGRESS) {
                // Only on-demand progress events update trackProgress, and a missing extras bundle
                // yields 0.
                trackProgress.setValue(evt.extras?.getInt("progress",0) ?: 0)
            }
        }
    }

    /**
     * Listens for any PlayerService events. Used to update the hero view to match play controls
     */
    private val playbackListener = object : PlayerServiceListener {
        override fun onServiceChanged(service: PlayerService?) {
            // Seeds trackProgress from the player on every service change, then recomputes the UI
            // with the last known metadata state.
            trackProgress.setValue(player.progress)
            applyState(playerState)
        }

        override fun onPlayerStateChanged(event: PlayerStateEvent?) {}
    }

    /**
     * Favourite capability
     */
    val favouriteEnabled = MutableLiveData<Boolean>()
    val favourite = MutableLiveData<Boolean>()
    /**
     * Does nothing until applyState has seen a current track, since trackType is only assigned
     * there.
     */
    private val favouritesObserver = Observer<List<FavouriteEntry>> {
        trackType?.let {
            favourite.setValue(FavouritesRepo.isFavourite(it))
        }
    }

    /**
     * Applies the meta data [heroState] to this hero UI
     */
    private fun applyState(heroState: MetaDataState) {

        // An unknown state leaves every field at its previous value, so before the first known
        // state all these LiveData stay unset.
        if (heroState == MetaDataState.STATE_UNKNOWN) {
            return
        }

        // playing means a show state; the other flags choose which source feeds the title,
        // subtitle, images and actions below.
        val playing = MetaDataRepo.isShowState(heroState)
        val isTrackPlaying = MetaDataRepo.isTrackState(heroState)
        val isLiveSchedule = MetaDataRepo.isLiveState(heroState)
        val nothingPlaying = MetaDataRepo.isNothingPlayingState(heroState)
        val isPodcast = MetaDataRepo.isPodcastState(heroState)

        val show = ScheduleFeedRepo.currentShow
        val currentTrack = TracksFeedRepo.currentNowPlaying
        // Snapshot used by the ODItem and Episode branches of the link and icon choices below.
        val serviceFeed = player.currentService

        this.playing.setValue(playing)
        val nowPlaying = TracksFeedRepo.currentNowPlaying
        // Favourite is refreshed only when a track exists, so a null track keeps the old favourite
        // value while trackType becomes null.
        nowPlaying?.let {
            favourite.setValue(FavouritesRepo.isFavourite(it))
        }
        trackType = nowPlaying
        // Favouriting needs a show state, a station with a favourites feature and a track state,
        // all at once.
        favouriteEnabled.setValue(playing && hasFavourites && isTrackPlaying)
        loadingVisible.setValue(isLiveSchedule || isPodcast)
        // Only these three metadata states count as buffering.
        buffering.setValue(heroState == MetaDataState.STATE_TWO
                || heroState == MetaDataState.STATE_FIVE
                || heroState == MetaDataState.STATE_SIX)
        iconState.setValue(if (playing) 1 else 2)
        controlsVisible.setValue(!nothingPlaying)

        // Extras
        buttonText.setValue(
            if (playing && (isLiveSchedule || !isTrackPlaying)) strings.schedule_programme_onair
            else strings.schedule_programme_nowplaying)

        // Title
        title.setValue(
            when {
                // While playing, live schedules take episode data and other states take track
                // data; podcasts use the player's service title, and anything else clears it.
                playing ->
                    if (isLiveSchedule)
                        show?.episodeTitle
                    else
                        currentTrack?.trackTitle
                isPodcast ->
                    player.currentService?.title
                else -> null
            }
        )
        // Reads back the value just set, so an empty or null title hides the title view.
        titleVisible.setValue(!title.value.isNullOrEmpty())

        // Sub Title
        subtitle.setValue(
            when {
                playing ->
                    if (isLiveSchedule)
                        // Live schedules show the episode time as subtitle; podcasts and idle
                        // states get no subtitle.
                        show?.let { it.getTime() }
                    else
                        currentTrack?.trackArtist
                else -> null
            }
        )
        subtitleVisible.setValue(!subtitle.value.isNullOrEmpty())

        // Image Url and link url
        val defaultHeroImageUrl = slide?.url
        val stationId = AppContentManager.currentStation?.stationId
        val iconUrl = stationId?.let {
           // Built only when a station is current; otherwise iconUrl is null.
           ThemeHeroUrlBuilder(it, Startup.HeroType.NOW_PLAYING_THEME_1).build()
       }
        imageUrl.setValue(
            when {

                // nothingPlaying is checked before playing, so a state matching both flags uses
                // the slide image.
                nothingPlaying -> defaultHeroImageUrl

                playing ->
                    if (isLiveSchedule)
                        show?.widescreenImage
                    else
                        currentTrack?.trackImageUrl


                isPodcast -> player.currentService?.imageUrl

                else -> null
            }
        )

        // Link url
        linkUrl.setValue(if (nothingPlaying) defaultHeroImageUrl
        else if (playing) {
            // A live schedule links to the slide url, while a track uses the app's default track
            // image.
            if (isLiveSchedule) defaultHeroImageUrl
            else AppContentManager.getDefaultImageUrl(Startup.FeatureType.TRACK)

        }
        else if (serviceFeed is ODItem) {
            // An on-demand service links to its feed thumbnail, an episode service to the default
            // schedule image, and any other service clears the link.
            serviceFeed.feed.thumbnailImageUrl
        }
        else if (serviceFeed is Episode) {
            AppContentManager.getDefaultImageUrl(Startup.FeatureType.SCHEDULE)
        }
        else null)

        // Icon resource
        iconRes.setValue(if (nothingPlaying) iconUrl
        else if (playing) {
            if (isLiveSchedule) iconUrl
            else AppContentManager.getFeatureImageResId(Startup.FeatureType.TRACK)

        }
        else if (serviceFeed is ODItem) {
            val featureId = serviceFeed.feature.id
            val feedId = serviceFeed.feed.id
            // Any missing id leaves the icon null instead of building a placeholder from partial
            // ids.
            if (stationId == null || featureId == null || feedId == null)
                null
            else
                OnDemandUrlBuilder(stationId, featureId, feedId).placeholder()


        }
        else if (serviceFeed is Episode) {
           // Only the first schedule feature is used; without one, or without a current station,
           // the icon is null.
           AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()?.id?.let {
               AppContentManager.currentStation?.stationId?.let { it1 ->
                   FeatureUrlBuilder(it1, it).build()
               }
           }
        }
        else null)


        // Actions
        playable.setValue(heroState != MetaDataState.STATE_ONE
                    && heroState != MetaDataState.STATE_THREE
                    && heroState != MetaDataState.STATE_FOUR)
        // Actions are enabled for exactly the states that show the loading indicator.
        actionEnabled.setValue(isLiveSchedule || isPodcast)
    }

    /**
     * Binds this hero to the given [slide].
     */
    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        this.slide = slide
        // Checked once per bind, so a favourites feature added to the station later is picked up
        // only by the next bind.
        hasFavourites = AppContentManager.getFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()

        // Applies the current state before observing, so the hero is filled even if no change ever
        // arrives.
        applyState(MetaDataRepo.metaDataState)

        MetaDataRepo.addStateObserver(stateObserver)
        AppContentManager.addDetailObserver(serviceObserver)

        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressObserver)
        player.addEventListener(playerListener)
        player.addServiceListener(playbackListener)

        // The observer is added only when the feature exists, but onCleared removes it in every
        // case.
        if (hasFavourites) {
            FavouritesRepo.addObserver(favouritesObserver)
        }
    }

    override fun onCleared() {
        super.onCleared()

        MetaDataRepo.removeStateObserver(stateObserver)
        AppContentManager.removeDetailObserver(serviceObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressObserver)
        player.removeEventListener(playerListener)
        player.removeServiceListener(playbackListener)
        FavouritesRepo.removeObserver(favouritesObserver)
    }

    /**
     * Saves or removes the current track as a favourite
     */
    fun toggleFavourite() {
        // Does nothing without a current activity or a known track.
        AppLifecycleManager.getCurrentActivity()?.let {activity ->
            trackType?.let { trackType ->
                FavouritesRepo.toggleFavourite(activity, trackType) {
                    // On failure show the favourite prior state
                    if (!it) {
                        // On failure the shown value is inverted; while it has no value it stays
                        // null.
                        favourite.setValue(favourite.value?.not())
                    }
                }
            }
        }
    }

    /**
     * Shows the current show more info if available
     */
    fun showMoreInfo() {
        callbacks?.onItemAction(ItemAction.MORE_INFO)
    }

    /**
     * Requests the [ItemAction.MORE] action
     */
    fun showMore() {
        callbacks?.onItemAction(ItemAction.MORE)
    }

    interface NowPlayingListener : BaseViewModel.ViewCallbacks<NowPlaying1VM> {
        fun onItemAction(action: ItemAction)
    }

    override fun toBeltItem(): BeltItem {

       // A null title or subtitle becomes an empty string; image, link and icon values pass
       // through as null when unset.
       return BeltItem(imageUrl.value, linkUrl.value, iconRes.value, title.value ?: "", subtitle.value ?: "")
    }
}
