/*
 * Drives the home hero area by handing the feature type to HeroSlidesManager, exposing its slides,
 * and observing metadata state and now-playing detail so each change recomputes an HTML-stripped
 * description and its visibility. HeroActions passes navigation events from bound items on to the
 * attached view. buildMenuItems builds the per-slide action menu from station contact data, the
 * now-playing track's links and the metadata state. player must be assigned before loadFeature
 * registers the observers, because every recompute reads it. Observers are removed in onCleared,
 * and the held disposable is released in onDestroy.
 */
package com.renvolia.templateapp.viewmodel.view

import android.os.Build
import android.text.Html
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.ui.binding.ItemAction
import app.ui.binding.NavigationCallback
import checks.ConditionChecker
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import conditions.Condition
import app.content.AppContentManager
import defaultstation.DefaultStationManager
import app.disposable.Disposable as Disposable2
import downloadcore.DownloadRequest
import resources.DrawableIds
import hero.HeroSlidesManager
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import player.PlayerController
import player.ScheduleChange
import app.share.createShareContent
import actions.DialAction
import actions.Email
import actions.ShareTask

/**
 * The view model's own view reference is optional, so every forwarded call here goes through
 * view?. A call made when no view is attached is silently dropped.
 */
class HomeHeroVM : BaseViewModel<HomeHeroVM.HeroView>() {


    // ------------------ VIEW CALLBACKS ------------------
    interface HeroView : BaseViewModel.ViewCallbacks<HomeHeroVM> {

        fun openOnDemand(odItem: ODItem)
        fun openLink(url : String, title: String?)
        fun dialNumber(telephone: DialAction)
        fun textNumber(telephone: DialAction)
        fun sendEmail(email: Email)
        fun recordMessage()
        fun openWhatsApp()

        fun openUrl(url : String)
        fun startDownload(request: DownloadRequest)

        /**
         * By default share forwards to openProgramme, so an implementer that only overrides
         * openProgramme still receives share requests.
         */
        fun share(shareTask: ShareTask) = openProgramme(shareTask)
        fun openProgramme(shareTask: ShareTask)
        fun showMenu(metaDataItem: BeltItem,  items: List<BeltAction>)

        fun onSlideChanged(position : Int, count : Int)

        fun openLinkWithTitle(url: String?, title: String?, image: String?, isExternal: Boolean)
    }


    // ------------------ OBSERVERS ------------------
    private val heroStateObserver = Observer<MetaDataState> { onHeroState(it) }
    /**
     * The schedule change passed in is not read; it only triggers a recompute using the last
     * stored heroState.
     */
    private val nowPlayingObserver = Observer<ScheduleChange?> { onNowPlayingChanged(it) }

    // ------------------ PROPERTIES ------------------
    lateinit var style: Styles.Style
    /**
     * updateDescription reads player.currentService, so this must be set before any observer
     * registered in loadFeature delivers a value, or access throws.
     */
    lateinit var player: PlayerController
    /**
     * Holds the last disposable passed in through HeroActions.bindDisposable; onDestroy disposes
     * it and resets the field to null.
     */
    private var disposable : Disposable2? = null
    /**
     * Starts as STATE_UNKNOWN until the first metadata state arrives, and is kept so now-playing
     * changes can recompute against the latest state.
     */
    private var heroState = MetaDataState.STATE_UNKNOWN

    /**
     * Holds plain text: any HTML in the chosen description is stripped before it is posted here.
     */
    val description = MutableLiveData<String>()
    /**
     * Decided from the raw string before HTML stripping; it is true only when that string is
     * neither null nor empty.
     */
    val descriptionVisible = MutableLiveData<Boolean>()
    /**
     * Replaced by loadFeature with the manager's slides and set to null in onCleared, so readers
     * must handle null.
     */
    var slides: LiveDataProvider<List<Startup.Station.Feature.HeroSlide>>? = LiveDataProvider()

    /**
     * Inner class instance, so its callbacks can reach the current view and setDisposable.
     */
    val actions = HeroActions()

    // ------------------ BASE VIEWMODEL ------------------
    override fun onCleared() {
        // Teardown order matters: both observers are detached first, then the slides value is set
        // to null before the reference is dropped, so anything still observing the old provider
        // receives null.
        super.onCleared()

        // remove metadata state observer
        MetaDataRepo.removeStateObserver(heroStateObserver)

        // remove now playing observer
        AppContentManager.removeDetailObserver(nowPlayingObserver)

        // remove live data
        slides?.value = null
        slides = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // dispose of any disposable
        disposable?.dispose()
        disposable = null
    }


    // ------------------ LOAD FEATURE ----------
    fun loadFeature(homeFeatureType : Startup.FeatureType) {

        // update feature type to use for hero slides
        HeroSlidesManager.updateFeatureType(homeFeatureType)

        // set slides live data
        // The manager's slides, which it filters again as the metadata state changes.
        slides = LiveDataProvider(HeroSlidesManager.getHeroSlides())

        // set metadata state observer
        MetaDataRepo.addStateObserver(heroStateObserver)

        // set now playing observer for description
        AppContentManager.addDetailObserver(nowPlayingObserver)
    }

    // ------------------ METADATA STATE --------------
    private fun onHeroState(state: MetaDataState) {
        // Stored before use so a later now-playing change reuses this state rather than
        // STATE_UNKNOWN.
        heroState = state
        updateDescription(heroState)
    }

    // ------------------ SCHEDULE CHANGE --------------
    private fun onNowPlayingChanged(scheduleChange: ScheduleChange?) {
        // Reuses the stored heroState because the schedule change carries no state of its own.
        updateDescription(heroState)
    }

    // ------------------ DESCRIPTION --------
    private fun updateDescription(heroState : MetaDataState) {

        // get state values
        val isShow = MetaDataRepo.isShowState(heroState)
        // In a show state the text comes only from the current show; otherwise it comes from the
        // player's service, and only while the PLAYER_IN_CONTROL condition is met.
        val isLive = MetaDataRepo.isLiveState(heroState)

        // current show
        val currentShow = ScheduleFeedRepo.currentShow

        // is player in control
        val currentService = player.currentService?.takeIf { ConditionChecker.isMet(Condition.PLAYER_IN_CONTROL) }

        // set description
        val desc = if (isShow) {

            // Example: a show state that is live, with episodeDescription "<b>Hi</b>", gives
            // visible true and description "Hi". A show state that is not live gives null and
            // visible false, whatever the player holds.
            if (isLive && currentShow != null) {
                currentShow.episodeDescription
            } else {
                null
            }
        } else {
            // Null when there is no current service or the player is not in control, which hides
            // the description.
            currentService?.description
        }

        // set visibility to detect if there is any description to show
        descriptionVisible.value = desc.isNullOrEmpty().not()

        // update description
        description.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and above use the two-argument fromHtml with legacy mode, and older releases
            // use the single-argument form; a null desc stays null in both branches.
            desc?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() }
        } else {
            desc?.let { Html.fromHtml(it).toString() }
        }
    }


    // ------------------ NAVIGATION CALLBACK ---------
    inner class HeroActions : NavigationCallback {

        /**
         * The menu is built from the repository's current state at tap time, not from the stored
         * heroState field.
         */
        override fun onMetadataAction(metadata: BeltItem, slide : Startup.Station.Feature.HeroSlide?) {
            // show metadata menu with items built for state
            view?.showMenu(metadata, buildMenuItems(MetaDataRepo.getMetaDataState(), slide))
        }
        override fun openUrl(url: String) {
            view?.openUrl(url)
        }
        override fun openLink(url: String, title: String?) {
            view?.openLink(url, title)
        }
        override fun startDownload(request: DownloadRequest) {
            view?.startDownload(request)
        }
        override fun openOnDemand(odItem: ODItem) {
            view?.openOnDemand(odItem)
        }
        /**
         * Lets bound items hand their subscription to the view model so onDestroy can dispose of
         * it.
         */
        override fun bindDisposable(disposer: Disposable2) {
            setDisposable(disposer)
        }
        override fun textNumber(telephone: DialAction) {
            view?.textNumber(telephone)
        }
        override fun sendEmail(email: Email) {
            view?.sendEmail(email)
        }
        override fun dialNumber(telephone: DialAction) {
            view?.dialNumber(telephone)
        }
        override fun recordMessage() {
            view?.recordMessage()
        }
        override fun openWhatsApp() {
            view?.openWhatsApp()
        }
        /**
         * The share content is built asynchronously; if the callback yields null, nothing is
         * shown.
         */
        override fun onShare() {
            // share content
            createShareContent(LanguagesFeedRepo.getStrings()) { shareTask ->
                shareTask?.let { view?.share(it) }
            }
        }
        override fun onSlideChanged(position: Int, count: Int) {
            view?.onSlideChanged(position, count)
        }
        override fun openLinkWithTitle(
            url: String?,
            title: String?,
            image: String?,
            isExternal: Boolean
        ) {
            view?.openLinkWithTitle(url, title, image, isExternal)
        }
    }

    // ------------------ NAVIGATION MENU ITEMS -------
    fun buildMenuItems(heroState : MetaDataState, slide : Startup.Station.Feature.HeroSlide?) : List<BeltAction> {

        // list of menu actions
        val menuItems = arrayListOf<BeltAction>()

        // now playing
        val nowPlaying = TracksFeedRepo.currentNowPlaying

        // is current now playing in spot
        val nowPlayingInSpot = HeroSlidesManager.isNowPlayingSpotSlide(slide, nowPlaying)

        // state
        val isShow = MetaDataRepo.isShowState(heroState)
        // Apart from share and set-default, every item requires either a show state or a
        // nothing-playing state.
        val isNothingPlaying = MetaDataRepo.isNothingPlayingState(heroState)

        // show email
        val showEmail = AppContentManager.email.isNullOrEmpty().not() ||
                (nowPlayingInSpot && nowPlaying?.links?.any { it.type == TrackType.LinkType.EMAIL } == true)

        // show call
        val showCall = AppContentManager.telephone.isNullOrEmpty().not() ||
                (nowPlayingInSpot && nowPlaying?.links?.any { it.type == TrackType.LinkType.TEL } == true)

        // show text
        val showText = AppContentManager.smsNumber.isNullOrEmpty().not() ||
                (nowPlayingInSpot && nowPlaying?.links?.any { it.type == TrackType.LinkType.SMS } == true)

        // website
        val showWebsite = nowPlayingInSpot &&
                nowPlaying?.links?.any { it.type == TrackType.LinkType.WEB } == true

        // record audio
        val showRecord = AppContentManager.recordAudioUrls.isNotEmpty()

        // whatsapp
        val showWhatsApp = AppContentManager.whatsApp.isNullOrEmpty().not()

        // can set this station as default
        val setDefault = AppContentManager.canUserSelectDefaultStation()

        // current station id
        val currentStationId = AppContentManager.currentStation?.stationId
        // Both IDs may be null; they are compared below to decide whether offering set-default
        // makes sense.
        val defaultStationId = DefaultStationManager.getDefault()?.stationId

        // strings
        val strings = LanguagesFeedRepo.getStrings()

        // share (if it isn't now playing)
        if (HeroSlidesManager.isNowPlayingSpotSlide(slide, TracksFeedRepo.currentNowPlaying).not()) {
            // Share is offered only when this slide is not the now-playing spot slide, and it is
            // always the first item. The items that follow keep a fixed order: website, call,
            // WhatsApp, text, email, record, set default.
            menuItems.add(
                BeltAction(
                    DrawableIds.ic_share,
                    strings.options_menu_share ?: "",
                    ItemAction.SHARE
                ) {
                    createShareContent(LanguagesFeedRepo.getStrings()) { shareTask ->
                        shareTask?.let { view?.share(it) }
                    }
                }
            )
        }

        // website
        if (showWebsite && (isShow || isNothingPlaying)) {
            // The label is the track's WEB link description, falling back to an empty string when
            // the link has none.
            menuItems.add(
                BeltAction(
                    DrawableIds.ic_website,
                    nowPlaying?.getLinkDescriptionForType(TrackType.LinkType.WEB) ?: "",
                    ItemAction.OPEN_WEBSITE
                ) {
                    // The URL is read from the captured nowPlaying when the item is tapped, not
                    // when the menu is built.
                    view?.openUrl(nowPlaying?.getLinkUrlForType(TrackType.LinkType.WEB) ?: "")
                }
            )
        }

        // call
        if (showCall && (isShow || isNothingPlaying)) {
            // Shown when the station has a telephone number or the spot track carries a TEL link.
            // The label and the dial action come from HeroSlidesManager for this slide, and a null
            // action makes the tap do nothing.
            menuItems.add(
                BeltAction(
                    DrawableIds.ic_call,
                    HeroSlidesManager.getCallLabel(slide),
                    ItemAction.CALL_US
                ) {

                    HeroSlidesManager.getDialAction(slide)?.let {
                        view?.dialNumber(it)
                    }
                }
            )
        }

        // whatsapp
        if (showWhatsApp && (isShow || isNothingPlaying)) {
            // Needs only a non-empty station WhatsApp value plus the state gate; no track link is
            // consulted.
            menuItems.add(
                BeltAction(
                    DrawableIds.ic_whatsapp,
                    strings.options_menu_whatsapp ?: "",
                    ItemAction.WHATS_APP
                ) {
                    view?.openWhatsApp()
                }
            )
        }

        // text
        if (showText && (isShow || isNothingPlaying)) {
            // Same rule as call, but driven by the station SMS number or an SMS link on the spot
            // track.
            menuItems.add(
                BeltAction(
                    DrawableIds.ic_text,
                    HeroSlidesManager.getSmsLabel(slide),
                    ItemAction.TEXT_US

                ) {
                    // sms number
                    HeroSlidesManager.getSmsAction(slide)?.let {
                        // Nothing happens when HeroSlidesManager returns no SMS action for the
                        // slide.
                        view?.textNumber(it)
                    }
                }
            )
        }

        // email
        if (showEmail && (isShow || isNothingPlaying)) {
            // Shown when the station has an email or the spot track has an EMAIL link; a null
            // email action leaves the tap without effect.
            menuItems.add(
                BeltAction(
                    DrawableIds.ic_email,
                    HeroSlidesManager.getEmailLabel(slide),
                    ItemAction.EMAIL_US

                ) {
                    HeroSlidesManager.getEmailAction(slide)?.let {
                        view?.sendEmail(it)
                    }
                }
            )
        }

        // record audio
        if (showRecord && (isShow || isNothingPlaying)) {
            // Depends only on there being at least one record-audio URL, plus the state gate.
            menuItems.add(
                BeltAction(
                    DrawableIds.ic_record_message,
                    strings.options_menu_record_message ?: "",
                    ItemAction.RECORD_MESSAGE
                ) {
                    view?.recordMessage()
                }
            )
        }

        // set default station
        if (setDefault) {
            // Not tied to metadata state. Example: current "a" with no default or default "b" adds
            // the item, current "a" with default "a" omits it, and a null current station never
            // adds it.
            if (currentStationId != null && currentStationId != defaultStationId) {
                menuItems.add(
                    BeltAction(
                        DrawableIds.ic_default_station,
                        strings.set_default_station ?: "",
                        ItemAction.SET_AS_DEFAULT_STATION
                    ) {
                        // Uses the station ID captured when the menu was built, even if the
                        // station changes before the tap.
                        DefaultStationManager.setDefault(currentStationId)
                    }
                )
            }
        }

        // return menu items
        return menuItems
    }


    /**
     * Overwrites the held reference, so onDestroy disposes only the most recently bound
     * disposable.
     */
    fun setDisposable(disposer: Disposable2) {
        disposable = disposer
    }
}
