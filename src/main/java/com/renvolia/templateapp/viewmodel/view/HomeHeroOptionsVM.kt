/*
 * Builds the row of option buttons for a hero slide and keeps a liked flag for the now-playing
 * track in step with the favourites store. setHeroSlide must run before buildOptions, because
 * buildOptions reads the stored slide and the favourites flag that setHeroSlide sets. buildOptions
 * picks the buttons from app-wide contact settings, the current track's links and the metadata
 * state, then splits off an overflow drawer. A LIKE click toggles the favourite here; every other
 * click goes to the view's OptionListener. The favourites observer added in setHeroSlide is
 * removed in onCleared.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel
import app.ui.binding.HeroSlideCallback
import app.ui.binding.ItemAction
import app.ui.binding.OptionButtonsHolder
import theme.ThemeColor as IconColor
import theme.ThemeColor
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TrackType.LinkType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import app.content.AppContentManager
import favourites.FavouriteEntry
import favourites.FavouritesRepo
import hero.HeroSlidesManager
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState

class HomeHeroOptionsVM : BaseViewModel<HomeHeroOptionsVM.OptionListener>(), HeroSlideCallback {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor
    lateinit var heroIconColor: IconColor

    /**
     * Stays false until setHeroSlide runs, so until then LIKE is hidden and no favourites observer
     * is registered.
     */
    private var hasFavourites: Boolean = false
    /**
     * Replaced on each buildOptions call; the favourites observer, the link checks and the LIKE
     * toggle all read it.
     */
    private var currentTrack: TrackType? = null
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    val items: MutableLiveData<OptionButtonsHolder> = MutableLiveData()
    val likedState: MutableLiveData<Boolean> = MutableLiveData()

    // Refreshes the liked state of the current track whenever the favourites change
    private val favouritesObserver = Observer<List<FavouriteEntry>> {
        currentTrack?.let { track ->
            likedState.value = FavouritesRepo.isFavourite(track)
        }
    }

    fun setHeroSlide(heroSlide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = heroSlide
        hasFavourites = AppContentManager.getFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        // Only register if Favourites feature exists
        if (hasFavourites) {
            FavouritesRepo.observe(favouritesObserver)
        }
    }

    fun getHeroSlide(): Startup.Station.Feature.HeroSlide? = heroSlide

    override fun onCleared() {
        super.onCleared()
        // Runs even when the observer was never registered because the Favourites feature was
        // absent.
        FavouritesRepo.removeObserver(favouritesObserver)
    }

    // ------- Button Setup -------
    fun buildOptions(metaState: MetaDataState) {
        val nowPlaying: NowPlaying? = TracksFeedRepo.getCurrentNowPlaying()

        // Sync liked state
        nowPlaying?.let { likedState.value = FavouritesRepo.isFavourite(it) }

        currentTrack = nowPlaying

        // On a spot slide, SHARE and LIKE are dropped and contact buttons can also come from the
        // track's own links.
        val isSpot = HeroSlidesManager.isNowPlayingSpotSlide(heroSlide, nowPlaying)

        // Each contact button shows when its app-wide value is set, or on a spot slide when the
        // track has a link of the matching type. The website button has only the link route.
        val showEmail = !AppContentManager.email.isNullOrEmpty()
                || (isSpot && hasNowPlayingLink(LinkType.EMAIL))
        val showCall = !AppContentManager.telephone.isNullOrEmpty()
                || (isSpot && hasNowPlayingLink(LinkType.TEL))
        val showText = !AppContentManager.smsNumber.isNullOrEmpty()
                || (isSpot && hasNowPlayingLink(LinkType.SMS))
        val showWebsite = isSpot && hasNowPlayingLink(LinkType.WEB)
        val showRecord = !AppContentManager.recordAudioUrls.isNullOrEmpty()

        val isTrack = MetaDataRepo.isTrackState(metaState)
        val isLive = MetaDataRepo.isLiveState(metaState)
        val isPodcast = MetaDataRepo.isPodcastState(metaState)
        val showLike = hasFavourites && isTrack && !isSpot
        val showWhatsApp = !AppContentManager.whatsApp.isNullOrEmpty()

        val allButtons = mutableListOf<ItemAction>()
        val drawerItems = mutableListOf<ItemAction>()

        if (!isSpot) allButtons += ItemAction.SHARE
        if (showLike) allButtons += ItemAction.LIKE
        if (showRecord) allButtons += ItemAction.RECORD_MESSAGE
        if (showWebsite) allButtons += ItemAction.OPEN_WEBSITE
        if (showCall) allButtons += ItemAction.CALL_US
        if (showEmail) allButtons += ItemAction.EMAIL_US
        if (showText) allButtons += ItemAction.TEXT_US
        if (showWhatsApp) allButtons += ItemAction.WHATS_APP

        // Example: SHARE, LIKE, CALL_US and EMAIL_US make four, so MORE is appended and the drawer
        // gets subList(3, 5), which is EMAIL_US and MORE. items still carries all five. With three
        // or fewer buttons there is no MORE and the drawer stays empty.
        if (allButtons.size > 3) {
            allButtons += ItemAction.MORE
            drawerItems += allButtons.subList(3, allButtons.size)
        }

        // Added after the split, so MORE_INFO never lands in the drawer and always comes last.
        if (isLive || isPodcast) allButtons += ItemAction.MORE_INFO

        items.value = OptionButtonsHolder(items = allButtons, drawerItems = drawerItems)
    }


    // ------- Helpers -------
    private fun hasNowPlayingLink(type: LinkType): Boolean =
        currentTrack?.links?.any { it.type == type } == true

    // ------- Button Click Handling -------
    override fun onHeroSlide(item: ItemAction, heroSlide: Startup.Station.Feature.HeroSlide?) {
        // LIKE only acts when both a current activity and a current track exist; otherwise the
        // click does nothing. On a failed toggle the flag is inverted, and a null flag stays null.
        if (item == ItemAction.LIKE) {
            val activity = AppLifecycleManager.getCurrentActivity()
            if (activity != null) {
                currentTrack?.let { track ->
                    FavouritesRepo.toggleFavourite(activity, track) { success ->
                        if (!success) {
                            // Flip the liked state back when the toggle reports no success
                            likedState.value = likedState.value?.let { !it }
                        }
                    }
                }
            }
        } else {
            // Forwards the slide given to this call, not the one stored by setHeroSlide.
            getViewCallbacks()?.onOptionSelected(item, heroSlide)
        }
    }

    // ------- Interface -------
    interface OptionListener : BaseViewModel.ViewCallbacks<HomeHeroOptionsVM> {
        fun onOptionSelected(item: ItemAction, heroSlide: Startup.Station.Feature.HeroSlide?)
    }

    companion object
}
