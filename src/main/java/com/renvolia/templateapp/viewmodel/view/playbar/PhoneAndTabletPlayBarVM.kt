/*
 * Backs the phone and tablet play bar: it exposes expand and collapse state, carousel button
 * state, loading and visibility flags as LiveData, and builds the options menu shown when a
 * carousel item is tapped. The lateinit player, strings and appLifecyleManeger must be set before
 * attach runs, because attach registers a player listener and a lifecycle callback that onCleared
 * later removes. The carousel and play bar views report back through carouselListener and
 * playBarCallback. Those callbacks store the transition provider and disposables, and keep
 * playBarState in step. Every outside effect, such as playing a station, dialling, emailing,
 * sharing or downloading, is sent through the PlayBarHost given to attach, so none of it happens
 * without a host.
 */
package com.renvolia.templateapp.viewmodel.view.playbar

import android.view.View
import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import app.content.AppContentManager
import app.content.LazyViewModel
import app.download.DownloadManager
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import app.playlist.PlaylistEntry
import app.playlist.PlaylistPresenter
import app.share.createShareContent
import app.ui.binding.FeatureActionCallbacks
import app.ui.binding.ItemAction
import app.ui.binding.TransitionProvider
import settings.AppSettingsHolder
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.viewmodel.view.playbar.TAPlayBarVM
import com.renvolia.templateapp.viewmodel.adapter.playbar.PlayBarItemVM
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.disposable.Disposable as Disposable2
import theme.PlayBarBgColor
import resources.DrawableIds
import playbar.PlayBar
import playbar.PlayBarCallback
import playbar.PlayBarState
import app.core.viewmodel.BaseViewModel
import com.renvolia.framework.lifecycle.AppLifecycleManager
import lifecycle.LifecycleListener
import downloadcore.ContentId
import downloadcore.DownloadRequest
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import player.PlayerController
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import player.ServiceMetaData
import app.transitions.PlayerSource

/**
 * Acts as a LifecycleListener so that back presses can collapse an expanded play bar.
 */
class PhoneAndTabletPlayBarVM : BaseViewModel<Any>(), LifecycleListener {

    /**
     * The TAPlayBarVM is created on first access through playBarVm, which attach touches first by
     * calling bindNowPlaying.
     */
    private val playBarVmLazy: Lazy<TAPlayBarVM> = LazyViewModel(this, TAPlayBarVM::class)
    val playBarVm: TAPlayBarVM get() = playBarVmLazy.value

    /**
     * Must be assigned before attach and before onCleared, since both call the player.
     */
    lateinit var player: PlayerController
    lateinit var strings: Languages.Language.Strings
    lateinit var playBarBgColor: PlayBarBgColor

    /**
     * Stays UNKNOWN until attach sets EXPANDED or COLLAPSED. After that it follows the play bar
     * view through onStateChanged, and changes from collapse, expand and onBackPressed.
     */
    val playBarState = MutableLiveData(PlayBarState.UNKNOWN)
    /**
     * Declared var because attach replaces it with PlaylistPresenter.playlistLiveData, so
     * observers should bind to it only after attach.
     */
    var playBarItems: MutableLiveData<List<PlaylistEntry>> = MutableLiveData()
    /**
     * Starts true and becomes false in attach. Carousel item actions and service changes set it
     * again later.
     */
    val loading = MutableLiveData(true)
    val previousEnabled = MutableLiveData<Boolean>()
    val nextEnabled = MutableLiveData<Boolean>()
    val selectedItem = MutableLiveData<PlayBarItemVM>()
    val infoVisible = MutableLiveData<Boolean>()
    val sleepTimerVisible = MutableLiveData<Boolean>()

    /**
     * Nulled in onCleared, so host calls made after clearing do nothing.
     */
    private var host: PlayBarHost? = null
    private var playBar: PlayBar? = null
    /**
     * Both disposables come from the play bar and carousel views and are disposed in onCleared.
     */
    private var stateDisposable: Disposable2? = null
    private var carouselDisposable: Disposable2? = null
    private var carouselType: TransitionProvider? = null

    /**
     * The view model performs no navigation or intents itself; each of these requests is handed to
     * the attached host.
     */
    interface PlayBarHost {
        fun collapse()
        fun showOptions(item: BeltItem, options: List<BeltAction>)
        fun shareContent(task: ShareTask)
        fun playStation(stationId: String, fromUser: Boolean, transitionSource: PlayerSource?)
        fun downloadRequest(downloadRequest: DownloadRequest)
        fun sendEmail(email: Email)
        fun dial(dialAction: DialAction)
        fun sendEmailTo(emailAddresses: Array<String>?)
        fun sendText(whatsApp: TextMessage)
        fun sendSmsMessage(dial: DialAction, message: String)
    }

    /**
     * Undoes attach: it drops the host, disposes the view disposables and unregisters the player
     * listener and the lifecycle callback.
     */
    public override fun onCleared() {
        super.onCleared()
        host = null
        stateDisposable?.dispose()
        stateDisposable = null
        carouselDisposable?.dispose()
        carouselDisposable = null
        carouselType = null
        player.removeListener(playerListener)
        appLifecyleManeger.removeCallback(this)
    }

    /**
     * Order matters here. playBarItems is swapped to the shared playlist before
     * updateCarouselButtons reads its size, and the listener is added before the initial info and
     * carousel state is computed.
     */
    fun attach(playBarHost: PlayBarHost, expand: Boolean = false) {
        host = playBarHost
        playBarVm.bindNowPlaying()
        playBarItems = PlaylistPresenter.playlistLiveData
        playBarState.value = if (expand) PlayBarState.EXPANDED else PlayBarState.COLLAPSED
        player.addListener(playerListener)
        updateCarouselButtons()
        updateSleepTimer(player.currentService)
        loading.value = false
        // True when at least one SLEEP_TIMER feature is configured.
        sleepTimerVisible.value = AppContentManager.getFeaturesByType(Startup.FeatureType.SLEEP_TIMER)
            .firstOrNull() != null
        appLifecyleManeger.addCallback(this)
    }

    /**
     * Runs on attach and on every service change.
     */
    private fun updateCarouselButtons() {
        previousEnabled.value = hasPreviousItems()
        nextEnabled.value = hasNextItems()
    }

    lateinit var appLifecyleManeger: AppLifecycleManager

    /**
     * Share always comes first. A download entry follows when the item's service is a ContentId.
     * Call, WhatsApp, SMS, email and record entries appear only when their setting is non-empty
     * and the state is a show or nothing-playing state. Example: in a show state with only email
     * configured and a ContentId entry, the menu is share, then download, then email.
     */
    fun buildOptionsMenu(
        metaDataState: MetaDataState,
        playBarItem: PlaylistEntry,
    ): List<BeltAction> {
        val isShowState = MetaDataRepo.isShowState(metaDataState)
        val isNothingPlaying = MetaDataRepo.isNothingPlayingState(metaDataState)
        val isEmailEnabled = !AppContentManager.email.isNullOrEmpty()
        val isTelephoneEnabled = !AppContentManager.telephone.isNullOrEmpty()
        val isSmsMenuOptionEnabled = !AppContentManager.smsNumber.isNullOrEmpty()
        val isRecordUrlsEnabled = AppContentManager.getRecordAudioUrls().isNotEmpty()
        val isWhatsAppEnabled = !AppContentManager.getWhatsApp().isNullOrEmpty()
        val selectDefaultStationEnabled =
            AppContentManager.canUserSelectDefaultStation()
        val currentStationId = AppContentManager.getCurrentStation()?.stationId
        val defaultStationId = AppSettingsHolder.getDefaultStationId()

        // The entry's service decides whether a download option is offered.
        val itemAction = playBarItem.service

        val options = mutableListOf(
            BeltAction(
                icon = DrawableIds.SHARE,
                title = strings.options_menu_share ?: "",
                type = ItemAction.SHARE,
                callback = {
                    createShareContent(
                        strings = LanguagesFeedRepo.strings
                    ) {
                        // Share content may come back null, in which case nothing is passed to the
                        // host.
                        it?.let {
                            host?.shareContent(it)
                        }
                    }
                }
            ),
        )

        if (itemAction is ContentId) {
            options.add(buildDownloadOption(itemAction))
        }

        // The callback playRecentStation dials AppContentManager.telephone through the host.
        if (isTelephoneEnabled && (isShowState || isNothingPlaying)) {
            options.add(
                BeltAction(
                    icon = DrawableIds.CALL,
                    title = strings.options_menu_call_studio ?: "",
                    type = ItemAction.CALL_US,
                    callback = { playRecentStation() }
                )
            )
        }
        // The callback sendFeedback sends the WhatsApp value as a TextMessage.
        if (isWhatsAppEnabled && (isShowState || isNothingPlaying)) {
            options.add(
                BeltAction(
                    icon = DrawableIds.WHATSAPP,
                    title = strings.options_menu_whatsapp ?: "",
                    type = ItemAction.WHATS_APP,
                    callback = { sendFeedback() }
                )
            )
        }
        // The callback shareStation opens an SMS to smsNumber, prefilled with the SMS prefix.
        if (isSmsMenuOptionEnabled && (isShowState || isNothingPlaying)) {
            options.add(
                BeltAction(
                    icon = DrawableIds.SMS,
                    title = strings.options_menu_sms ?: "",
                    type = ItemAction.TEXT_US,
                    callback = { shareStation() }
                )
            )
        }

        // The callback playPodcastEpisode emails the configured address.
        if (isEmailEnabled && (isShowState || isNothingPlaying)) {
            options.add(
                BeltAction(
                    icon = DrawableIds.EMAIL,
                    title = strings.options_menu_email ?: "",
                    type = ItemAction.EMAIL_US,
                    callback = { playPodcastEpisode() }
                )
            )
        }

        // The callback closePlayBar passes the record audio URLs to sendEmailTo and then
        // collapses.
        if (isRecordUrlsEnabled && (isShowState || isNothingPlaying)) {
            options.add(
                BeltAction(
                    icon = DrawableIds.RECORD,
                    title = strings.options_menu_record_message ?: "",
                    type = ItemAction.RECORD_MESSAGE,
                    callback = { closePlayBar() }
                )
            )
        }

        // currentStationId is captured when the menu is built, so the callback stores that id even
        // if the station changes before it is tapped.
        if (isShowState && selectDefaultStationEnabled && currentStationId != null && currentStationId != defaultStationId) {
            options.add(
                BeltAction(
                    icon = DrawableIds.SET_DEFAULT_STATION,
                    title = strings.set_default_station ?: "",
                    type = ItemAction.SET_AS_DEFAULT_STATION,
                    callback = { AppSettingsHolder.setDefaultStationId(currentStationId) }
                )
            )
        }

        return options
    }


    /**
     * hasPreviousItems and hasNextItems both return true only when the playlist has two or more
     * entries; a null list counts as zero. Example: one entry makes both false.
     */
    private fun hasPreviousItems(): Boolean {
        return (playBarItems.value?.count() ?: 0) > 1
    }

    private fun hasNextItems(): Boolean {
        return (playBarItems.value?.count() ?: 0) > 1
    }

    /**
     * Sets infoVisible, not sleepTimerVisible, and only for a Startup.Station service.
     */
    private fun updateSleepTimer(s: PlayerService?) {
        infoVisible.value = s is Startup.Station
    }

    /**
     * A station is routed through the host as a user action and is skipped if its stationId is
     * null. ODItem and Episode start themselves, and other service types are ignored.
     */
    private fun playItem(service: PlayerService, transitionSource: PlayerSource) {
        if (service is Startup.Station) {
            service.stationId?.let { stationId ->
                host?.playStation(
                    stationId = stationId,
                    fromUser = true,
                    transitionSource = transitionSource
                )
            }
        } else if (service is ODItem || service is Episode) {
            service.play()
        }
    }

    /**
     * The header shows the tapped item's own image and titles when it is not the current service.
     * For the current service it shows AppContentManager.currentDetail. Items without a
     * playBarItem, or calls made with no host, do nothing.
     */
    fun onItemClicked(item: PlayBarItemVM) {
        val playBarItem = item.playBarItem ?: return
        val service = item.playBarItem?.service
        host?.let {
            val metaData = if (service != player.currentService) {
                BeltItem(
                    imageUrl = playBarItem.service?.imageUrl,
                    errorImageUrl = playBarItem.service?.imageErrorUrl,
                    errorImageRes = playBarItem.service?.imageErrorRes,
                    title = item.title ?: "",
                    subTitle = item.subtitle ?: ""
                )
            } else {
                buildServiceMetaData(AppContentManager.currentDetail)
            }

            it.showOptions(
                item = metaData,
                options = buildOptionsMenu(
                    metaDataState = MetaDataRepo.getMetaDataState(),
                    playBarItem = playBarItem
                )
            )
        }
    }

    /**
     * A null title or subtitle becomes an empty string.
     */
    private fun buildServiceMetaData(it: ServiceMetaData): BeltItem {
        return BeltItem(
            imageUrl = it.imageUrl,
            errorImageUrl = it.errorImageUrl,
            errorImageRes = it.errorImageRes,
            title = it.title ?: "",
            subTitle = it.subTitle ?: ""
        )
    }

    fun postSelectedItem(item: PlayBarItemVM) {
        selectedItem.value = item
    }

    /**
     * Only an expanded bar is collapsed; any other state is left unchanged.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (playBarState.value == PlayBarState.EXPANDED) {
            playBarState.value = PlayBarState.COLLAPSED
        }
    }

    /**
     * Resets the carousel's transition provider and clears loading.
     */
    fun hideItemTransition() {
        carouselType?.reset()
        loading.value = false
    }

    /**
     * Does nothing unless the player has a current service. It plays the previous entry's service,
     * not the current one. The transition pairs are read from carouselType only when the
     * PlayerSource is asked, and are empty if no provider is set.
     */
    fun playPreviousItem() {
        player.currentService?.let { service ->
            PlaylistPresenter.getPreviousEntry()?.service?.let {
                playItem(service = it, transitionSource = object : PlayerSource {
                    override fun transitionPairs(): List<Pair<View, String>> {
                        return carouselType?.transitionPairsForPreviousItem
                            ?: emptyList<Pair<View, String>>()
                    }
                })
            }
        }
    }

    /**
     * Mirrors playPreviousItem, using the next entry and the provider's next-item pairs.
     */
    fun playNextItem() {
        player.currentService?.let { service ->
            PlaylistPresenter.getNextEntry()?.service?.let {
                playItem(service = it, transitionSource = object : PlayerSource {
                    override fun transitionPairs(): List<Pair<View, String>> {
                        return carouselType?.transitionPairsForNextItem
                            ?: emptyList<Pair<View, String>>()
                    }
                })
            }
        }
    }

    /**
     * Only asks the host to collapse; no playback change happens here.
     */
    fun skipToNext() {
        host?.collapse()
    }

    /**
     * Seeks two seconds before the end, clamped at zero. Example: a 90000 ms duration seeks to
     * 88000, and a 1500 ms duration gives -500, which is clamped to 0.
     */
    fun seekNearEnd() {
        val bufferTime = 2000
        player.seekTo(
            (player.durationMs -
                    bufferTime).coerceAtLeast(0L)
        )
    }

    fun seekToStart() {
        player.seekTo(0L)
    }

    private fun playRecentStation() {
        AppContentManager.telephone?.let {
            host?.dial(DialAction(it))
        }
    }

    private fun playPodcastEpisode() {
        AppContentManager.email?.let {
            host?.sendEmail(Email(arrayOf(it)))
        }
    }

    private fun sendFeedback() {
        AppContentManager.getWhatsApp()?.let {
            host?.sendText(TextMessage(text = it))
        }
    }

    /**
     * A null SMS prefix is sent as an empty message.
     */
    private fun shareStation() {
        AppContentManager.smsNumber?.let {
            val dialAction = DialAction(it)
            val smsString = AppContentManager.getSmsPrefix()
            host?.sendSmsMessage(dialAction, smsString ?: "")
        }
    }

    fun clearSelectedItem() {
        selectedItem.value = null
    }

    fun collapse() {
        playBarState.value = PlayBarState.COLLAPSED
    }

    fun expand() {
        playBarState.value = PlayBarState.EXPANDED
    }

    private fun closePlayBar() {
        host?.sendEmailTo(AppContentManager.getRecordAudioUrls())
        collapse()
    }

    /**
     * Passed to the carousel view, which reports selections, station taps, its disposable and the
     * active transition provider here.
     */
    val carouselListener = object : FeatureActionCallbacks {

        override fun onItemSelected(item: PlayBarItemVM) {
            postSelectedItem(item)
        }

        override fun onStationSelected(station: Startup.Station, source: PlayerSource?) {
            station.stationId?.let { stationId ->
                host?.playStation(stationId = stationId, fromUser = true, transitionSource = source)
            }
        }

        override fun onCarouselDisposable(disposer: Disposable2) {
            carouselDisposable = disposer
        }

        override fun onFeatureSelected(playBarCarouselType: TransitionProvider) {
            carouselType = playBarCarouselType
        }

        // Loading is shown for any entry type except NOW_PLAYING.
        override fun onItemAction(playBarItem: PlaylistEntry) {
            loading.value = playBarItem.type != PlaylistEntry.PlaylistEntryType.NOW_PLAYING
        }
    }

    /**
     * The downloaded check comes before the queued check, so an item reported as both gets the
     * delete entry. That entry's callback calls DownloadManager.showNotification with a request
     * for the item.
     */
    private fun buildDownloadOption(item: ContentId): BeltAction {
        val contentDownloadRequest =
            DownloadRequest(
                content = item
            )
        return when {
            DownloadManager.isDownloaded(item) -> BeltAction(
                DrawableIds.DELETE,
                strings.podcasts_menu_option_download_delete ?: "",
                ItemAction.DELETE_DOWNLOAD,
                callback = { DownloadManager.showNotification(contentDownloadRequest) })
            DownloadManager.isQueued(item) -> BeltAction(
                DrawableIds.CANCEL,
                strings.podcasts_menu_option_download_cancel ?: "",
                ItemAction.CANCEL_DOWNLOAD,
                callback = { DownloadManager.cancelRequest(contentDownloadRequest) }
            )
            else -> BeltAction(
                DrawableIds.DOWNLOAD,
                strings.podcasts_menu_option_download_start ?: "",
                ItemAction.START_DOWNLOAD,
                callback = { downloadPodcast(contentDownloadRequest) }
            )
        }
    }

    private fun downloadPodcast(contentDownloadRequest: DownloadRequest) {
        host?.downloadRequest(contentDownloadRequest)
    }

    /**
     * Each service change refreshes info visibility and carousel buttons and clears loading;
     * player state events are ignored.
     */
    private val playerListener = object : PlayerServiceListener {
        override fun onServiceChanged(service: PlayerService?) {
            updateSleepTimer(service)
            updateCarouselButtons()
            loading.value = false
        }

        override fun onPlayerStateChanged(event: PlayerStateEvent?) {

        }
    }

    /**
     * Passed to the play bar view, which reports its creation, state changes and disposable here.
     */
    val playBarCallback = object : PlayBarCallback {
        override fun onPlayBarCreated(playBar: PlayBar) {
            this@PhoneAndTabletPlayBarVM.playBar = playBar
            // The expand call-to-action is shown only once per install.
            if (playBar.state != PlayBarState.EXPANDED &&
                AppSettingsHolder.preferences()
                    ?.getBoolean(
                        "have_performed_exp_play_bar_cta",
                        false
                    ) == false
            ) {
                // The flag is written right after the prompt is shown. If preferences() returns
                // null, the check yields null rather than false, so no prompt appears and nothing
                // is stored.
                playBar.showCallToAction()
                AppSettingsHolder.preferences()?.edit()?.let {
                    it.putBoolean("have_performed_exp_play_bar_cta", true)
                    it.apply()
                }
            }
        }

        // Back navigation handling is enabled only while expanded, which is when onBackPressed has
        // something to collapse.
        override fun onStateChanged(state: PlayBarState) {
            super.onStateChanged(state)
            playBarState.value = state
            appLifecyleManeger.setBackNavigationEnabled(state == PlayBarState.EXPANDED)
        }

        // Disposed and cleared in onCleared.
        override fun onStateDisposable(disposer: Disposable2) {
            stateDisposable = disposer
        }
    }
}
