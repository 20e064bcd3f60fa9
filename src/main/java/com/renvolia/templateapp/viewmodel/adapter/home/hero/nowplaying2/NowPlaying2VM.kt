/*
 * Drives a "now playing" home hero slide by turning the metadata state, the current schedule show,
 * the track feed and the player's current service into LiveData values for the view, plus a
 * BeltItem snapshot. Every change goes through applyHeroState, which rebuilds all bindings from
 * the state it is given. The state observer, schedule observer and player service listener all
 * call it, and the last two reuse the stored heroState. bind must run after strings and player are
 * assigned; it stores the slide, wires the options view model, renders once and then registers the
 * observers. release unregisters them.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2

import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.ui.binding.ItemAction
import hero.BaseHeroVM as BaseViewModel
import veltario.model.BeltItem
import app.core.viewmodel.BaseViewModel as BoundViewModel
import images.FeatureUrlBuilder
import ondemand.OnDemandUrlBuilder
import images.ThemeHeroUrlBuilder
import collections.CollectionUtils2
import theme.ThemeColor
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
 * The base class is parameterised with HeroSlideListener so getListener returns it, and option
 * selections made in HomeHeroOptionsVM reach the view through onOptionSelected.
 */
class NowPlaying2VM : BaseViewModel<NowPlaying2VM.HeroSlideListener>(), HomeHeroOptionsVM.OptionListener {

    /**
     * Must be assigned before bind, because the first applyHeroState call reads the programme
     * labels from it.
     */
    lateinit var strings: Languages.Language.Strings

    lateinit var style: Styles.Style

    lateinit var primaryColor: ThemeColor

    /**
     * Must be assigned before bind, which adds playerServiceListener to it; release removes the
     * listener from the same controller.
     */
    lateinit var player: PlayerController

    /**
     * Rebuilt by every applyHeroState call that is not STATE_UNKNOWN; while it is still null,
     * toBeltItem falls back to the base implementation.
     */
    private var beltItem: BeltItem? = null

    private var heroSlide : HeroSlide? = null
    /**
     * Only stateObserver writes this. bind renders MetaDataRepo.metaDataState without storing it,
     * so until a state is delivered here, the schedule and player callbacks pass STATE_UNKNOWN and
     * change nothing.
     */
    private var heroState : MetaDataState = MetaDataState.STATE_UNKNOWN
    private val homeHeroOptionsLazy = LazyViewModel(this, HomeHeroOptionsVM::class)

    /**
     * Created on first access through homeHeroOptionsLazy; both bind and applyHeroState go through
     * this getter.
     */
    val homeHeroOptions : HomeHeroOptionsVM get() = homeHeroOptionsLazy.value

    // UI bindings
    val primaryVisible = MutableLiveData<Boolean>()
    /**
     * These three flags are always set together: all false for STATE_FOUR, secondary and tertiary
     * for STATE_THREE, and primary alone for every other state.
     */
    val secondaryVisible = MutableLiveData<Boolean>()
    val tertiaryVisible = MutableLiveData<Boolean>()
    val feedVisible = MutableLiveData<Boolean>()

    val programmeText = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val episodeTitle = MutableLiveData<String>()
    /**
     * Null when ScheduleFeedRepo has no current show.
     */
    val showTime = MutableLiveData<String?>()

    val imageUrl = MutableLiveData<String>()
    val defaultImageUrl = MutableLiveData<String>()
    val widescreenImage = MutableLiveData<String>()
    val heroSlideUrl = MutableLiveData<String>()
    val backgroundUrl = MutableLiveData<String>()
    val heroImageUrl = MutableLiveData<String>()
    /**
     * Holds the Int returned by the matching builder or by getFeatureImageResId, or null when an
     * id it needs is missing.
     */
    val trackingId = MutableLiveData<Int>()

    val ctaVisible = MutableLiveData<Boolean>()
    val currentProgress = MutableLiveData<Int>()

    /**
     * The state is stored before rendering so later schedule and player callbacks can re-render
     * it.
     */
    private val stateObserver = Observer<MetaDataState> { state ->
        heroState = state
        applyHeroState(state)
    }

    /**
     * The ScheduleChange payload is ignored; the view is re-rendered from heroState, so it picks
     * up the new ScheduleFeedRepo.currentShow.
     */
    private val scheduleObserver = Observer<ScheduleChange?> { applyHeroState(heroState) }

    /**
     * Progress is only forwarded in show states; in other states currentProgress keeps its last
     * value.
     */
    private val progressObserver = Observer<Int?> { progress ->
        if (MetaDataRepo.isShowState(heroState)) currentProgress.setValue(progress)
    }

    private fun applyHeroState(state: MetaDataState) {
        // An unknown state leaves every binding and beltItem exactly as they were.
        if (state == MetaDataState.STATE_UNKNOWN) return

        val isShow = MetaDataRepo.isShowState(state)
        val isTrack = MetaDataRepo.isTrackState(state)
        val isLive = MetaDataRepo.isLiveState(state)
        val currentShow = ScheduleFeedRepo.currentShow
        val currentNowPlaying = TracksFeedRepo.currentNowPlaying

        // The episode title is shown only in live states, even when a current show exists.
        episodeTitle.setValue(if (isLive) currentShow?.episodeTitle else null)
        showTime.setValue(currentShow?.let { show -> show.getTime() })
        val stationId = AppContentManager.currentStation?.stationId

        when (state) {
            MetaDataState.STATE_FOUR -> {
                primaryVisible.setValue(false)
                secondaryVisible.setValue(false)
                tertiaryVisible.setValue(false)

                // heroImageUrl falls back to "" through orEmpty, while backgroundUrl may receive
                // null.
                heroImageUrl.setValue(heroSlide?.url.orEmpty())
                backgroundUrl.setValue(heroSlide?.url)
                trackingId.setValue(stationId?.let { id ->
                    ThemeHeroUrlBuilder(
                        id,
                        NOW_PLAYING_THEME_2
                    ).build()
                })
                ctaVisible.setValue(false)

                title.setValue("")
                description.setValue("")

                // Clears the belt item to no images and empty texts, matching the blank title and
                // description.
                beltItem = BeltItem(null, null, null, "", "")
            }
            MetaDataState.STATE_THREE -> {
                primaryVisible.setValue(false)
                secondaryVisible.setValue(true)
                tertiaryVisible.setValue(true)

                heroImageUrl.setValue(heroSlide?.url.orEmpty())
                widescreenImage.setValue(currentShow?.widescreenImage)
                heroSlideUrl.setValue(heroSlide?.url.orEmpty())
                backgroundUrl.setValue(currentShow?.widescreenImage)
                trackingId.setValue(stationId?.let { id ->
                    ThemeHeroUrlBuilder(
                        id,
                        NOW_PLAYING_THEME_2
                    ).build()
                })
                ctaVisible.setValue(true)

                title.setValue("")
                description.setValue("")

                // Built from the LiveData values set just above, so the images come from the
                // current show and the slide, and the texts fall back to "" when there is no show.
                beltItem = BeltItem(
                    widescreenImage.value,
                    heroSlideUrl.value,
                    null,
                    episodeTitle.value ?: "",
                    showTime.value ?: ""
                )
            }
            else -> {
                primaryVisible.setValue(true)
                secondaryVisible.setValue(false)
                tertiaryVisible.setValue(false)

                // In show states the image and texts come from the track feed's current
                // now-playing entry. The default TRACK image feeds both defaultImageUrl and
                // heroImageUrl.
                if (isShow) {
                    val defaultImage = AppContentManager.getDefaultImageUrl(TRACK)
                    imageUrl.setValue(currentNowPlaying?.trackImageUrl)
                    defaultImageUrl.setValue(defaultImage.orEmpty())
                    backgroundUrl.setValue(currentNowPlaying?.trackImageUrl)
                    heroImageUrl.setValue(defaultImage.orEmpty())
                    trackingId.setValue(AppContentManager.getFeatureImageResId(TRACK))
                    ctaVisible.setValue(true)

                    title.setValue(currentNowPlaying?.trackTitle)
                    description.setValue(currentNowPlaying?.trackArtist)
                } else {
                    // Describe whatever the player is currently playing
                    when(val currentlyPlaying = PlayerHolder.currentService) {
                        is ODItem -> {
                            imageUrl.setValue(currentlyPlaying.imageUrl ?: "")
                            defaultImageUrl.setValue(currentlyPlaying.feed.thumbnailImageUrl)
                            backgroundUrl.setValue(currentlyPlaying.imageUrl ?: "")
                            heroImageUrl.setValue(currentlyPlaying.feed.thumbnailImageUrl)
                            val featureId = currentlyPlaying.feature.id
                            val feedId = currentlyPlaying.feed.id
                            // Built only when the station, feature and feed ids are all non-null;
                            // for example, a feed without an id gives null.
                            trackingId.setValue(
                                if (stationId != null && featureId != null && feedId != null) {
                                    OnDemandUrlBuilder(
                                        stationId,
                                        featureId,
                                        feedId
                                    ).placeholder()
                                } else {
                                    null
                                }
                            )
                            ctaVisible.setValue(true)

                            title.setValue(currentlyPlaying.title)
                            description.setValue(currentlyPlaying.description)
                        }
                        is Episode -> {
                            imageUrl.setValue(currentlyPlaying.imageUrl ?: "")
                            defaultImageUrl.setValue(AppContentManager.getDefaultImageUrl(SCHEDULE))
                            backgroundUrl.setValue(currentlyPlaying.imageUrl ?: "")
                            heroImageUrl.setValue(AppContentManager.getDefaultImageUrl(SCHEDULE))
                            // Uses the first SCHEDULE feature. The result is null when there is no
                            // such feature, it has no id, or no station is current.
                            trackingId.setValue(CollectionUtils2.firstOrNull(AppContentManager.getFeaturesByType(SCHEDULE))?.id?.let { featureId ->
                                AppContentManager.currentStation?.stationId?.let { scheduleStationId ->
                                    FeatureUrlBuilder(
                                        scheduleStationId,
                                        featureId
                                    ).build()
                                }
                            })
                            ctaVisible.setValue(true)

                            title.setValue(currentlyPlaying.title)
                            description.setValue(currentlyPlaying.description)
                        }
                        else -> {
                            // ctaVisible is not set in this branch, so it keeps whatever the
                            // previous render left.
                            imageUrl.setValue(null)
                            defaultImageUrl.setValue("")
                            backgroundUrl.setValue(null)
                            heroImageUrl.setValue("")
                            trackingId.setValue(null)

                            title.setValue("")
                            description.setValue("")
                        }
                    }
                }

                // Built from the values just published above. If the player holds neither an
                // ODItem nor an Episode, the belt item is built from the cleared values.
                beltItem = BeltItem(
                    imageUrl.value,
                    defaultImageUrl.value,
                    null,
                    title.value ?: "",
                    description.value ?: ""
                )
            }
        }

        // The feed is hidden only for STATE_TWO, STATE_FOUR and STATE_SIX.
        feedVisible.setValue(when (state) {
            MetaDataState.STATE_TWO,
            MetaDataState.STATE_FOUR,
            MetaDataState.STATE_SIX -> false
            else -> true
        })

        // A state that counts as both show and track gets the now-playing label; only a show state
        // that is not a track state gets the on-air label.
        programmeText.setValue(
            if (isShow && !isTrack) strings.schedule_programme_onair
            else strings.schedule_programme_nowplaying
        )

        // Runs last, so the options are built for the same state as the bindings above.
        homeHeroOptions.buildOptions(state)
    }

    /**
     * The view's callback for option actions; it receives the action together with the slide it
     * applies to.
     */
    interface HeroSlideListener : BoundViewModel.ViewCallbacks<NowPlaying2VM> {
        fun onHeroSlide(type: ItemAction, heroSlide: HeroSlide?)
    }

    override fun onOptionSelected(type: ItemAction, heroSlide: HeroSlide?) {
        // Does nothing when no listener is attached.
        getListener()?.onHeroSlide(type, heroSlide)
    }

    private val playerServiceListener = object : PlayerServiceListener {
        // Player state events are ignored; only a service change re-renders.
        override fun onPlayerStateChanged(event: PlayerStateEvent?) { }

        override fun onServiceChanged(service: PlayerService?) {
            // Re-renders from the stored state, because the else branch of applyHeroState depends
            // on PlayerHolder.currentService.
            applyHeroState(heroState)
        }
    }

    fun bind(heroSlide: HeroSlide) {
        this.heroSlide = heroSlide

        homeHeroOptions.setListener(this)
        homeHeroOptions.setHeroSlide(heroSlide)
        // The first render comes before any observer is registered, so the bindings hold values as
        // soon as bind returns.
        applyHeroState(MetaDataRepo.metaDataState)
        player.addListener(playerServiceListener)
        MetaDataRepo.addStateObserver(stateObserver)
        AppContentManager.addDetailObserver(scheduleObserver)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressObserver)
    }

    /**
     * Returns the snapshot from the latest render, or the base item if nothing has been rendered
     * yet.
     */
    override fun toBeltItem() = beltItem ?: super.toBeltItem()

    override fun release() {
        // The base release runs first; each registration made in bind is then undone on the same
        // object it was added to.
        super.release()

        MetaDataRepo.removeStateObserver(stateObserver)
        AppContentManager.removeDetailObserver(scheduleObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressObserver)
        player.removeListener(playerServiceListener)
    }
}
