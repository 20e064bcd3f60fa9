/*
 * Runs the playback screen for one video. setup resolves the item, its display date, the feature
 * and the feed, builds the player config, reports the page to the navigator, registers a position
 * provider and subscribes to app lifecycle events. The player controller arrives separately
 * through setPlayerController, and every playback call does nothing until it does. Two listeners
 * react to player events, apply landscape-only rules for controls and fullscreen, and pass the
 * play state to the lifecycle manager. onCleared undoes the registrations and disposes the
 * controller.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.teltetia

import app.content.AppContentManager
import com.renvolia.framework.lifecycle.AppLifecycleManager
import lifecycle.LifecycleListener
import com.renvolia.templateapp.core.startup.Startup.Orientation
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import dates.DateFormatter
import dates.DateParser
import app.share.Navigator
import youtube.YouTubeServices as PlayerDefaults
import resources.DrawableIds
import analytics.PositionProviderRegistry
import analytics.PositionProviderRegistry.PositionProvider
import app.core.viewmodel.BaseViewModel
import youtubeplayer.FullScreenListener
import youtubeplayer.PlaybackListener
import youtubeplayer.PlayerConfig
import youtubeplayer.PlayerController
import youtubeplayer.PlayerControllerAware

/**
 * ViewModel for the YouTube player screen.
 * Owns playback, lifecycle coordination, and fullscreen state.
 */
class TelteTiaFragmentVM : BaseViewModel<TelteTiaFragmentVM.View>(), PlayerControllerAware, LifecycleListener {

    lateinit var style: Styles.Style
    /**
     * Must be assigned before setup runs, because setup, the playback listener and onCleared all
     * use it directly, and reading an unassigned lateinit property throws.
     */
    lateinit var appLifecyleManeger: AppLifecycleManager

    private var feature: Feature? = null

    private var youTubeItem: YouTubeItem? = null
    fun getYouTubeItem(): YouTubeItem? = youTubeItem

    private var formattedDate: String? = null
    fun getFormattedDate(): String? = formattedDate

    private var playerController: PlayerController? = null
    private var playerConfig: PlayerConfig? = null

    fun getPlaybackListener(): PlaybackListener = playbackListener
    fun getFullScreenListener(): FullScreenListener = fullScreenListener
    fun getPlayerConfig(): PlayerConfig? = playerConfig

    fun getTitle(): String = youTubeItem?.item?.title ?: ""

    private val fullScreenListener = object : FullScreenListener {
        override fun onFullScreenRequested() {
            // Forces fullscreen only when the feature is landscape and the view reports it is not
            // already fullscreen. With no view attached the comparison sees null rather than
            // false, so nothing happens.
            if (feature?.videoOrientationAndroid == Orientation.LANDSCAPE && viewCallbacks()?.isFullScreen == false) {
                playerController?.setFullScreen(true)
            }
        }
        override fun onFullScreenClosed() {}
        override fun onFullScreenStateChanged(isFullScreen: Boolean) {}
        override fun onPlayerClosed() {}
    }

    private val playbackListener = object : PlaybackListener {
        override fun onPlaybackChanged(isPlaying: Boolean) {
            viewCallbacks()?.setPlaybackState(isPlaying)
            if (feature?.videoOrientationAndroid == Orientation.LANDSCAPE) {
                // In landscape, stopping shows the controls and also pauses the controller, and
                // resuming hides the controls. Other orientations only forward the state to the
                // view.
                if (!isPlaying) { viewCallbacks()?.showControls(); playerController?.pause() }
                else { viewCallbacks()?.hideControls() }
            }
            // The lifecycle manager is told the play state in every orientation.
            appLifecyleManeger.setPlaying(isPlaying)
        }
    }

    private val positionProvider = object : PositionProvider {
        // Reports 0 while no controller is attached; otherwise the controller's position is
        // converted with toInt.
        override val positionMs: Int get() = playerController?.positionMs?.toInt() ?: 0
    }

    fun setup(
        featureId: String?,
        feedId: String?,
        itemId: String?,
        navigator: Navigator?,
        apiKey: String
    ) {
        youTubeItem = YouTubeFeedRepo.getYouTubeItemFor(feedId, itemId)
        // The date is parsed and then formatted. If the item, its date or the parse result is
        // null, formattedDate stays null.
        formattedDate = youTubeItem?.item?.date?.let { DateParser.parse(it) }?.let {
            DateFormatter.format(it, format = "d MMM yyyy HH:mm")
        }

        feature = featureId?.let { AppContentManager.getFeatureById(it) }
        // The feed is looked up only when both a feed id and a resolved feature exist; otherwise
        // the navigator receives null.
        val feed = if (feedId != null && feature != null) feature?.getFeedById(feedId) else null

        // In landscape the controls start visible until playback begins and the playback listener
        // hides them.
        if (feature?.videoOrientationAndroid == Orientation.LANDSCAPE) viewCallbacks()?.showControls()

        playerConfig = PlayerConfig(
            apiKey,
            true,
            PlayerDefaults,
            DrawableIds.youTubeIcon
        )

        navigator?.onPageOpened(Navigator.Page.YOU_TUBE_ITEM_DETAIL, feature, feed)
        PositionProviderRegistry.setProvider(positionProvider)
        // Registered here and removed in onCleared, so each setup call must be matched by
        // clearing.
        appLifecyleManeger.addListener(this)

        viewCallbacks()?.onAttached(this)
    }

    /**
     * Plays only when the view reports it is ready and a controller is attached.
     */
    fun play() { if (viewCallbacks()?.isReadyToPlay() == true) playerController?.play() }
    fun onReady() {}
    fun viewPaused() { playerController?.pause() }
    fun setFullScreen(enable: Boolean) { playerController?.setFullScreen(enable) }

    override fun onPlayRequested(autoPlay: Boolean) {
        youTubeItem?.item?.let { ytItem ->
            playerController?.load(ytItem.videoId ?: return@let, ytItem.title)
        }
    }

    override fun setPlayerController(controller: PlayerController) { playerController = controller }

    override fun onCleared() {
        super.onCleared()
        // The provider is unregistered before the controller is disposed, so position reads stop
        // before the controller goes away.
        PositionProviderRegistry.setProvider(null)
        playerController?.dispose()
        playerController = null
        appLifecyleManeger.removeListener(this)
    }

    /**
     * After the default back handling, it always asks the controller to leave fullscreen.
     */
    override fun onBackPressed() { super<LifecycleListener>.onBackPressed(); playerController?.setFullScreen(false) }

    interface View : BaseViewModel.ViewCallbacks<TelteTiaFragmentVM> {
        fun showControls()
        fun setPlaybackState(isPlaying: Boolean)
        fun hideControls()
        fun isReadyToPlay(): Boolean
        val isFullScreen: Boolean
    }
}
