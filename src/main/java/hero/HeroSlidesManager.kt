/*
 * Keeps a LiveData list of hero slides for the home screen, recomputed from the current station's
 * configured slides, the current home feature type and the metadata state. Each recompute runs
 * filterSlides, which drops slide types the metadata state can't support and types not allowed for
 * the feature type, then may insert a default slide at the front. initialize must run first: it
 * sets featureType from the home feature, publishes once, then subscribes to metadata state
 * changes until unregister. The remaining public methods build labels and call, SMS and email
 * actions for a slide, taking links from the current now-playing item only for a now-playing spot
 * slide and station-wide values otherwise.
 */
package hero

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.HeroType.DEFAULT_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.DEFAULT_THEME_2
import com.renvolia.templateapp.core.startup.Startup.HeroType.HOME_TWO_NOW_PLAYING
import com.renvolia.templateapp.core.startup.Startup.HeroType.HOME_TWO_VIDEO
import com.renvolia.templateapp.core.startup.Startup.HeroType.IMAGE_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.LATEST_NEWS_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.LATEST_PODCAST_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.NOW_PLAYING_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.NOW_PLAYING_THEME_2
import com.renvolia.templateapp.core.startup.Startup.HeroType.NOW_PLAYING_THEME_3
import com.renvolia.templateapp.core.startup.Startup.HeroType.PODCASTS_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.SCHEDULE_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.TRACKS_THEME_1
import com.renvolia.templateapp.core.startup.Startup.HeroType.VIDEO
import com.renvolia.templateapp.core.startup.Startup.HeroType.WEBLINK_THEME_1
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType.LinkType.EMAIL
import com.renvolia.templateapp.core.tracks.TrackType.LinkType.SMS
import com.renvolia.templateapp.core.tracks.TrackType.LinkType.TEL
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import logging.Logger
import actions.DialAction
import actions.Email

object HeroSlidesManager {

    /**
     * Slide types allowed when the feature type is HOME; isSlideAllowed checks membership in this
     * list.
     */
    private val themeSlideTypes = arrayListOf(
        DEFAULT_THEME_1, DEFAULT_THEME_2, NOW_PLAYING_THEME_1, NOW_PLAYING_THEME_2,
        NOW_PLAYING_THEME_3, IMAGE_THEME_1, VIDEO, WEBLINK_THEME_1,
        SCHEDULE_THEME_1, TRACKS_THEME_1, PODCASTS_THEME_1, LATEST_NEWS_THEME_1,
        LATEST_PODCAST_THEME_1
    )
    /**
     * Slide types allowed for HOME2; any feature type other than HOME or HOME2 allows none.
     */
    private val homeTwoSlideTypes = arrayListOf(
        HOME_TWO_NOW_PLAYING, HOME_TWO_VIDEO
    )

    /**
     * Read by filterSlides on every recompute and set by initialize and updateFeatureType, so HOME
     * applies until one of them runs.
     */
    private var featureType: FeatureType = FeatureType.HOME

    private val heroSlidesLiveData = MutableLiveData<List<HeroSlide>>()
    /**
     * Runs on each metadata state change once initialize registers it, filtering against the
     * station slides read at that moment.
     */
    private val metaDataObserver = object : Observer<MetaDataState> {
        override fun onChanged(metaDataState: MetaDataState) {
            // Filter hero slides to include just the
            // ones relevant to the current theme and
            // what metadata we have available
            val validSlides = filterSlides(
                heroState = metaDataState,
                heroSlides = AppContentManager.currentStationHomeHeroSlides
            )
            Logger.debug(this, "Valid hero slides : ${validSlides.joinToString { it.type.toString() }}")
            // setValue rather than postValue, so metadata state changes must be delivered on the
            // main thread.
            heroSlidesLiveData.setValue(validSlides)
        }
    }

    /**
     * Works out what slides to show given the allowed
     * hero slides and what metadata we have available
     */
    private fun filterSlides(
        heroState: MetaDataState,
        heroSlides: List<HeroSlide>
    ): MutableList<HeroSlide> = when (heroState) {

        // Every branch keeps only slides allowed for the feature type and also excludes the types
        // named in its comments; for example under HOME, STATE_FOUR turns [NOW_PLAYING_THEME_2,
        // IMAGE_THEME_1] into [IMAGE_THEME_1].
        MetaDataState.STATE_ONE -> {
            // PODCASTS_THEME_1
            heroSlides.filter { it.type != PODCASTS_THEME_1 && it.type.isSlideAllowed(featureType) }.toMutableList()
        }

        MetaDataState.STATE_TWO -> {
            // PODCASTS_THEME_1
            // SCHEDULE_THEME_1
            heroSlides.filter { it.type != PODCASTS_THEME_1 && it.type != SCHEDULE_THEME_1 && it.type.isSlideAllowed(featureType) }.toMutableList()
        }

        MetaDataState.STATE_THREE -> {
            // PODCASTS_THEME_1
            // TRACKS_THEME_1
            heroSlides.filter { it.type != PODCASTS_THEME_1 && it.type != TRACKS_THEME_1 && it.type.isSlideAllowed(featureType) }.toMutableList()
        }

        MetaDataState.STATE_FOUR -> {
            // PODCASTS_THEME_1
            // SCHEDULE_THEME_1
            // TRACKS_THEME_1
            // NOW_PLAYING_THEME_2
            heroSlides.filter { it.type != PODCASTS_THEME_1 && it.type != SCHEDULE_THEME_1 && it.type != TRACKS_THEME_1 && it.type != NOW_PLAYING_THEME_2 && it.type.isSlideAllowed(featureType) }.toMutableList()
        }

        MetaDataState.STATE_FIVE -> {
            // TracksTheme1
            // ScheduleTheme1
            heroSlides.filter { it.type != TRACKS_THEME_1 && it.type != SCHEDULE_THEME_1 && it.type.isSlideAllowed(featureType) }.toMutableList()
        }

        MetaDataState.STATE_SIX -> {
            // TRACKS_THEME_1
            // SCHEDULE_THEME_1
            heroSlides.filter { it.type != TRACKS_THEME_1 && it.type != SCHEDULE_THEME_1 && it.type.isSlideAllowed(featureType) }.toMutableList()
        }

        // An unknown state yields an empty list, which shouldAddDefaultSlide always turns into a
        // single default slide.
        MetaDataState.STATE_UNKNOWN -> { mutableListOf() }

    }.apply {
        // The default slide is decided after filtering, using both the filtered list (this) and
        // the unfiltered input.
        if (shouldAddDefaultSlide(
                featureType, this, heroSlides
        )) {
            // Index 0 puts the default ahead of the filtered slides. Its theme depends on the
            // unfiltered list, so a configured NOW_PLAYING_THEME_2 selects DEFAULT_THEME_2 even
            // when the state filter removed that slide.
            add(0, HeroSlide().also {
                // Add a default slide at the front
                if (heroSlides.hasNowPlayingSlide()) {
                    it.url = AppContentManager.getDefaultHeroImage(DEFAULT_THEME_2)
                    it.type = DEFAULT_THEME_2
                } else {
                    it.url = AppContentManager.getDefaultHeroImage(DEFAULT_THEME_1)
                    it.type = DEFAULT_THEME_1
                }
            })
        }
    }

    /**
     * The order of checks matters: an empty filtered list gets a default slide even under HOME2,
     * and otherwise HOME2 never does. For other feature types a default is added only when the
     * configured slides include a station metadata hero type but filtering removed every such
     * slide.
     */
    private fun shouldAddDefaultSlide(
        homeFeatureType: FeatureType,
        validSlides: List<HeroSlide>,
        heroSlides: List<HeroSlide>
    ): Boolean {

        if (validSlides.isEmpty()) return true
        if (homeFeatureType == FeatureType.HOME2) return false

        val showMetadataHeroSlides = heroSlides.any { it.type in Startup.stationMetadataHeroTypes }
        val includesMetadataSlides = validSlides.any { it.type in Startup.stationMetadataHeroTypes }

        return showMetadataHeroSlides && !includesMetadataSlides

    }

    /**
     * The isEmpty check only short-circuits, since any already returns false on an empty list.
     */
    private fun List<HeroSlide>.hasNowPlayingSlide(): Boolean =
        if (isEmpty()) false
        else any { it.type == NOW_PLAYING_THEME_2 }

    /**
     * Should the slide be allowed to show up given the
     * allowed slide types and hero slide?
     */
    private fun HeroType?.isSlideAllowed(homeFeatureType: FeatureType) = when (homeFeatureType) {
        // A null type is in neither list, so it is always rejected.
        FeatureType.HOME -> themeSlideTypes.contains(this)
        FeatureType.HOME2 -> homeTwoSlideTypes.contains(this)
        else -> false
    }

    /**
     * Hero slides valid for the current home feature
     * type and the available metadata
     */
    fun getHeroSlides(): MutableLiveData<List<HeroSlide>> = heroSlidesLiveData

    /**
     * The label comes from the now-playing TEL link description only for a now-playing spot slide,
     * otherwise from the localized call-studio string; either path falls back to an empty string
     * on null.
     */
    fun getCallLabel(slide: HeroSlide?): String =
        if (slide.isNowPlayingSpotSlide(TracksFeedRepo.currentNowPlaying))
            TracksFeedRepo.currentNowPlaying?.getLinkDescriptionForType(TEL) ?: ""
        else LanguagesFeedRepo.strings.options_menu_call_studio ?: ""

    fun getEmailLabel(slide: HeroSlide?): String =
        if (slide.isNowPlayingSpotSlide(TracksFeedRepo.currentNowPlaying))
            TracksFeedRepo.currentNowPlaying?.getLinkDescriptionForType(EMAIL) ?: ""
        else LanguagesFeedRepo.strings.options_menu_email ?: ""

    /**
     * For a spot slide with an email link, that link wins, and a parse failure logs and returns
     * null instead of falling back. With no link, or for any other slide, the station email is
     * used, or null if none is set.
     */
    fun getEmailAction(slide: HeroSlide?): Email? {
        if (slide.isNowPlayingSpotSlide(TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.getLinkUrlForType(EMAIL)?.let { email ->
                return try {
                    Email(Uri.parse(email))
                } catch (ex: Exception) {
                    Logger.error(email, ex, "Error sending email")
                    null
                }
            }
        }
        return AppContentManager.email?.let { Email(arrayOf(it)) }
    }

    /**
     * Same order as getEmailAction: the now-playing TEL link for spot slides, then the station
     * telephone number, then null.
     */
    fun getDialAction(slide: HeroSlide?): DialAction? {
        if (slide.isNowPlayingSpotSlide(TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.getLinkUrlForType(TEL)?.let { phone ->
                return try {
                    DialAction(Uri.parse(phone))
                } catch (ex: Exception) {
                    Logger.error(phone, ex, "Error invoking dialer")
                    null
                }
            }
        }
        return AppContentManager.telephone?.let { DialAction(it) }
    }

    fun getSmsLabel(slide: HeroSlide?): String =
        if (slide.isNowPlayingSpotSlide(TracksFeedRepo.currentNowPlaying))
            TracksFeedRepo.currentNowPlaying?.getLinkDescriptionForType(SMS) ?: ""
        else LanguagesFeedRepo.strings.options_menu_sms ?: ""

    /**
     * SMS reuses DialAction, built from the now-playing SMS link for spot slides or else from the
     * station SMS number.
     */
    fun getSmsAction(slide: HeroSlide?): DialAction? {
        if (slide.isNowPlayingSpotSlide(TracksFeedRepo.currentNowPlaying)) {
            TracksFeedRepo.currentNowPlaying?.getLinkUrlForType(SMS)?.let { sms ->
                return try {
                    DialAction(Uri.parse(sms))
                } catch (ex: Exception) {
                    Logger.error(sms, ex, "Error invoking messaging app")
                    null
                }
            }
        }
        return AppContentManager.smsNumber?.let { DialAction(it) }
    }

    /**
     * True only when the slide is NOW_PLAYING_THEME_2 and the current track's type is the string
     * "spot"; a null slide or track gives false.
     */
    fun HeroSlide?.isNowPlayingSpotSlide(currentTrack: NowPlaying?) =
        this?.type == NOW_PLAYING_THEME_2 && currentTrack?.trackType == "spot"

    /** The same, for callers that pass the slide as an argument. */
    @JvmName("isNowPlayingSpotSlideOf")
    fun isNowPlayingSpotSlide(slide: HeroSlide?, currentTrack: NowPlaying?) = slide.isNowPlayingSpotSlide(currentTrack)

    /**
     * Publishing before subscribing gives observers a list even if no metadata state change ever
     * arrives.
     */
    fun initialize() {
        featureType = AppContentManager.homeFeature?.type ?: FeatureType.HOME
        publishSlides()
        MetaDataRepo.addStateObserver(metaDataObserver)
    }

    /**
     * Recomputes at once with the stored metadata state, so the new feature type shows without
     * waiting for the observer.
     */
    fun updateFeatureType(homeFeatureType: FeatureType) {
        featureType = homeFeatureType
        heroSlidesLiveData.setValue(
            filterSlides(
                heroState = MetaDataRepo.metaDataState,
                heroSlides = AppContentManager.currentStationHomeHeroSlides
            )
        )
    }

    /**
     * Stops metadata updates; the LiveData keeps its last published list.
     */
    fun unregister() {
        MetaDataRepo.removeStateObserver(metaDataObserver)
    }

    /**
     * Recomputes with the current feature type, metadata state and station slides.
     */
    fun refresh() {
        publishSlides()
    }

    private fun publishSlides() = heroSlidesLiveData.setValue(
        filterSlides(
            heroState = MetaDataRepo.metaDataState,
            heroSlides = AppContentManager.currentStationHomeHeroSlides
        )
    )

}
