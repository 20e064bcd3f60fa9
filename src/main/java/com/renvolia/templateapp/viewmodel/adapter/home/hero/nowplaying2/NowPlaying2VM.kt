package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2

import app.ui.binding.ItemAction
import androidx.lifecycle.d0_2
import androidx.lifecycle.e0_2
import app.core.viewmodel.BaseViewModel
import veltario.model.BeltItem
import binding.BoundViewModel
import builders.FeatureUrlBuilder
import builders.OnDemandUrlBuilder
import builders.ThemeHeroUrlBuilder
import collections.CollectionUtils2
import colors.ThemeColor
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup.FeatureType.SCHEDULE
import com.renvolia.templateapp.core.startup.Startup.FeatureType.TRACK
import com.renvolia.templateapp.core.startup.Startup.HeroType.NOW_PLAYING_THEME_2
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import app.content.AppContentManager
import app.content.LazyViewModel
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import player.PlayerHolder
import player.PlayerController
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import player.ScheduleChange

/**
 * Hero view model for the NOW_PLAYING_THEME_2 slide. It maps the metadata state, current show,
 * current track and current player service onto bindings and a belt item, and passes option
 * selections on to the view.
 */
class NowPlaying2VM : BaseViewModel<NowPlaying2VM.HeroSlideListener>(), HomeHeroOptionsVM.OptionListener {

    lateinit var strings: Languages.Language.Strings

    lateinit var style: Styles.Style

    lateinit var primaryColor: ThemeColor

    lateinit var player: PlayerController

    private var beltItem: BeltItem? = null

    private var heroSlide : HeroSlide? = null
    /**
     * Last state from MetaDataRepo; schedule and player-service changes re-render with it. It
     * stays STATE_UNKNOWN until a state arrives, and nothing is rendered while it is.
     */
    private var heroState : MetaDataState = MetaDataState.STATE_UNKNOWN
    private val homeHeroOptionsLazy = LazyViewModel(this, HomeHeroOptionsVM::class)

    val homeHeroOptions : HomeHeroOptionsVM get() = homeHeroOptionsLazy.value

    // UI bindings
    val primaryVisible = d0_2<Boolean>()
    val secondaryVisible = d0_2<Boolean>()
    val tertiaryVisible = d0_2<Boolean>()
    val feedVisible = d0_2<Boolean>()

    val programmeText = d0_2<String>()
    val title = d0_2<String>()
    val description = d0_2<String>()
    val episodeTitle = d0_2<String>()
    val showTime = d0_2<String?>()

    val imageUrl = d0_2<String>()
    val defaultImageUrl = d0_2<String>()
    val widescreenImage = d0_2<String>()
    val heroSlideUrl = d0_2<String>()
    val backgroundUrl = d0_2<String>()
    val heroImageUrl = d0_2<String>()
    val trackingId = d0_2<Int>()

    val ctaVisible = d0_2<Boolean>()
    val currentProgress = d0_2<Int>()

    private val stateObserver = e0_2<MetaDataState> { state ->
        heroState = state
        applyHeroState(state)
    }

    /**
     * The change itself is ignored: any schedule detail update just re-renders the cached state.
     */
    private val scheduleObserver = e0_2<ScheduleChange> { applyHeroState(heroState) }

    private val progressObserver = e0_2<Int> { progress ->
        if (MetaDataRepo.isShowState(heroState)) currentProgress.o(progress)
    }

    private fun applyHeroState(state: MetaDataState) {
        // An unknown state leaves every binding as it was.
        if (state == MetaDataState.STATE_UNKNOWN) return

        val isShow = MetaDataRepo.isShowState(state)
        val isTrack = MetaDataRepo.isTrackState(state)
        val isLive = MetaDataRepo.isLiveState(state)
        val currentShow = ScheduleFeedRepo.currentShow
        val currentNowPlaying = TracksFeedRepo.currentNowPlaying

        // These two must be set before the when below, because STATE_THREE reads them back through
        // e() to build its belt item.
        episodeTitle.o(if (isLive) currentShow?.episodeTitle else null)
        showTime.o(currentShow?.let { show -> getTime(show) })
        val stationId = AppContentManager.currentStation?.stationId

        when (state) {
            MetaDataState.STATE_FOUR -> {
                primaryVisible.o(false)
                secondaryVisible.o(false)
                tertiaryVisible.o(false)

                heroImageUrl.o(heroSlide?.url.orEmpty())
                backgroundUrl.o(heroSlide?.url)
                trackingId.o(stationId?.let { id ->
                    ThemeHeroUrlBuilder(
                        id,
                        NOW_PLAYING_THEME_2
                    ).build()
                })
                ctaVisible.o(false)

                title.o("")
                description.o("")

                // STATE_FOUR shows only the hero slide, so its belt item has no images and empty
                // texts.
                beltItem = BeltItem(null, null, null, "", "")
            }
            MetaDataState.STATE_THREE -> {
                primaryVisible.o(false)
                secondaryVisible.o(true)
                tertiaryVisible.o(true)

                heroImageUrl.o(heroSlide?.url.orEmpty())
                widescreenImage.o(currentShow?.widescreenImage)
                heroSlideUrl.o(heroSlide?.url.orEmpty())
                backgroundUrl.o(currentShow?.widescreenImage)
                trackingId.o(stationId?.let { id ->
                    ThemeHeroUrlBuilder(
                        id,
                        NOW_PLAYING_THEME_2
                    ).build()
                })
                ctaVisible.o(true)

                title.o("")
                description.o("")

                beltItem = BeltItem(
                    widescreenImage.e(),
                    heroSlideUrl.e(),
                    null,
                    episodeTitle.e() ?: "",
                    showTime.e() ?: ""
                )
            }
            else -> {
                primaryVisible.o(true)
                secondaryVisible.o(false)
                tertiaryVisible.o(false)

                if (isShow) {
                    val defaultImage = AppContentManager.getDefaultImageUrl(TRACK)
                    imageUrl.o(currentNowPlaying?.trackImageUrl)
                    defaultImageUrl.o(defaultImage.orEmpty())
                    backgroundUrl.o(currentNowPlaying?.trackImageUrl)
                    heroImageUrl.o(defaultImage.orEmpty())
                    trackingId.o(AppContentManager.getFeatureTrackingId(TRACK))
                    ctaVisible.o(true)

                    title.o(currentNowPlaying?.trackTitle)
                    description.o(currentNowPlaying?.trackArtist)
                } else {
                    // Describe whatever the player is currently playing
                    when(val currentlyPlaying = PlayerHolder.currentService) {
                        is ODItem -> {
                            imageUrl.o(currentlyPlaying.imageUrl ?: "")
                            defaultImageUrl.o(currentlyPlaying.feed.thumbnailImageUrl)
                            backgroundUrl.o(currentlyPlaying.imageUrl ?: "")
                            heroImageUrl.o(currentlyPlaying.feed.thumbnailImageUrl)
                            val featureId = currentlyPlaying.feature.id
                            val feedId = currentlyPlaying.feed.id
                            trackingId.o(
                                if (stationId != null && featureId != null && feedId != null) {
                                    OnDemandUrlBuilder(
                                        stationId,
                                        featureId,
                                        feedId
                                    ).build()
                                } else {
                                    null
                                }
                            )
                            ctaVisible.o(true)

                            title.o(currentlyPlaying.title)
                            description.o(currentlyPlaying.description)
                        }
                        is Episode -> {
                            imageUrl.o(currentlyPlaying.imageUrl ?: "")
                            defaultImageUrl.o(AppContentManager.getDefaultImageUrl(SCHEDULE))
                            backgroundUrl.o(currentlyPlaying.imageUrl ?: "")
                            heroImageUrl.o(AppContentManager.getDefaultImageUrl(SCHEDULE))
                            // Uses the first SCHEDULE feature. The result is null when there is
                            // none or no current station.
                            trackingId.o(CollectionUtils2.firstOrNull(AppContentManager.getFeaturesByType(SCHEDULE))?.id?.let { featureId ->
                                AppContentManager.currentStation?.stationId?.let { scheduleStationId ->
                                    FeatureUrlBuilder(
                                        scheduleStationId,
                                        featureId
                                    ).build()
                                }
                            })
                            ctaVisible.o(true)

                            title.o(currentlyPlaying.title)
                            description.o(currentlyPlaying.description)
                        }
                    }
                }

                // Built from the values just published above. If the player holds neither an
                // ODItem nor an Episode, nothing above was set on this call, so the belt item
                // repeats values from an earlier call.
                beltItem = BeltItem(
                    imageUrl.e(),
                    defaultImageUrl.e(),
                    null,
                    title.e() ?: "",
                    description.e() ?: ""
                )
            }
        }

        // The feed row is hidden only for STATE_TWO, STATE_FOUR and STATE_SIX.
        feedVisible.o(when (state) {
            MetaDataState.STATE_TWO,
            MetaDataState.STATE_FOUR,
            MetaDataState.STATE_SIX -> false
            else -> true
        })

        // The on-air label is used only for a show state that is not also a track state.
        programmeText.o(
            if (isShow && !isTrack) strings.schedule_programme_onair
            else strings.schedule_programme_nowplaying
        )

        // The options are rebuilt on every render so they follow the state.
        homeHeroOptions.buildOptions(state)
    }

    interface HeroSlideListener : BoundViewModel.ViewCallbacks<NowPlaying2VM> {
        fun onHeroSlide(type: ItemAction, heroSlide: HeroSlide?)
    }

    override fun onOptionSelected(type: ItemAction, heroSlide: HeroSlide?) {
        // If no listener is attached, the selection is dropped.
        getListener()?.onHeroSlide(type, heroSlide)
    }

    private val playerServiceListener = object : PlayerServiceListener {
        // Playback state events are ignored; only a change of service re-renders, because the else
        // branch describes the current service.
        override fun onPlayerStateChanged(event: PlayerStateEvent?) { }

        override fun onServiceChanged(service: PlayerService?) {
            applyHeroState(heroState)
        }
    }

    fun bind(heroSlide: HeroSlide) {
        // Must be stored before the first render: STATE_FOUR and STATE_THREE read its url.
        this.heroSlide = heroSlide

        homeHeroOptions.setListener(this)
        homeHeroOptions.setHeroSlide(heroSlide)
        // Renders once from the current repo state so the view is filled before any observer
        // fires.
        applyHeroState(MetaDataRepo.metaDataState)
        player.addListener(playerServiceListener)
        MetaDataRepo.addStateObserver(stateObserver)
        AppContentManager.addDetailObserver(scheduleObserver)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressObserver)
    }

    /**
     * Falls back to the base item until a known state has been rendered.
     */
    override fun toBeltItem() = beltItem ?: super.toBeltItem()

    /**
     * Unregisters exactly what bind registered.
     */
    override fun release() {
        super.release()

        MetaDataRepo.removeStateObserver(stateObserver)
        AppContentManager.removeDetailObserver(scheduleObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressObserver)
        player.removeListener(playerServiceListener)
    }
}
