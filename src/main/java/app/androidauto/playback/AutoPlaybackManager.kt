/*
 * A process-wide playback manager for the car that forwards player calls to the Player and
 * media-session calls to the MediaSessionHandler held in its current PlaybackConfig, returning
 * fallbacks (STOPPED, -1, 0, false, 1f) when either is null. It also starts or finishes the
 * lock-screen activity. setConfig moves its LifecycleListener registration to the new config's
 * lifecycle manager, and onActivityResumed then decides on each resume whether to lock. init must
 * run before any member reads context, because context is lateinit and reading it earlier throws.
 */
package app.androidauto.playback

import app.analytics.EventBuilder.PredefinedEvent
import app.analytics.EventBuilder.PredefinedPlaceholder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity
import core.BasePlaybackManager
import core.PlaybackCallback
import core.PlaybackCallbackHolder
import java.lang.ref.WeakReference
import lifecycle.LifecycleListener
import logging.Logger
import player.CustomActionProvider
import player.EmptyProgressProvider
import player.PlayerEventListener as EventListener
import player.EventSource
import player.NotificationDetail
import player.PlayerBearer
import player.PlayerHolder
import player.PlayerEvent.PlaybackState
import player.ProgressProvider
import player.Service
import player.ServiceListener
import util.AndroidAutoConnection
import util.AndroidAutoUtils
import util.CallbackRegistry

object AutoPlaybackManager : BasePlaybackManager<PlaybackConfig>(), LifecycleListener {

    //region Properties

    lateinit var context: WeakReference<Context>

    /**
     * Starts with every collaborator null, so forwarding calls do nothing and getters return their
     * fallbacks until setConfig supplies real ones.
     */
    private var config = PlaybackConfig.default

    val browserState = AutoBrowser.State()

    var metadataMap: HashMap<String, MediaMetadataCompat>? = null

    var currentIndex: Int = 0

    /**
     * Replaced only by setCallbackRef, which wraps even a null holder.
     */
    private var callbackRef: WeakReference<PlaybackCallbackHolder?> = WeakReference(null)
    //endregion

    fun init(context: Context) {
        Logger.debug(this, "init")
        // Held weakly so this singleton does not keep the Context alive; later context.get() calls
        // may return null, and each caller then skips its work.
        this.context = WeakReference(context)
    }

    //region Lock Screen
    private fun finishLockScreen() {
        // Both lock helpers return early when locking is disabled; with a null lifecycle manager
        // the current activity is null and nothing happens.
        if (!config.lockAppWhenRunning) return

        val lockActivity =
                config.lifecycleManager?.getCurrentActivity() as? AndroidAutoLockScreenActivity
        // Only an activity of the lock-screen type is finished; any other current activity, or
        // none, is left alone.
        lockActivity?.finish()
    }

    private fun launchLockScreen() {
        if (!config.lockAppWhenRunning) return

        val currentActivity = config.lifecycleManager?.getCurrentActivity()
        // Starts the lock screen only from a non-null activity that is not already the lock
        // screen, so resuming the lock screen does not launch another copy of itself.
        if (!(currentActivity is AndroidAutoLockScreenActivity || currentActivity == null)) {
            currentActivity.startActivity(
                    Intent(currentActivity, config.lockscreenActivityClass)
            )
        }
    }

    override fun lockAppIfNeeded() {
        // Locks only when a lifecycle manager exists, reports started, the context is still alive
        // and the device check says it is not mobile; any missing piece makes this a no-op.
        config.lifecycleManager?.let { manager ->
            if (manager.isStarted()) {
                context.get()?.let { context ->
                    if (!AndroidAutoUtils.isMobile(context)) {
                        launchLockScreen()
                    }
                }
            }
        }
    }

    override fun dismissLockScreen() {
        config.lifecycleManager?.let { manager ->
            if (manager.isStarted()) {
                finishLockScreen()
            }
        }
    }
    //endregion

    //region Config
    override fun setConfig(config: PlaybackConfig) {
        // The listener is removed from the old manager before the swap, so only the new manager
        // goes on delivering onActivityResumed to this object.
        this.config.lifecycleManager?.removeListener(this)
        this.config = config
        this.config.lifecycleManager?.addListener(this)
    }
    //endregion

    //region Analytics
    override fun navigateCarDirectory(pageName: String) {
        // newEvent may yield null, in which case the placeholder is not set and nothing is
        // tracked.
        config.analytics?.newEvent(PredefinedEvent.CAR_DIRECTORY_NAVIGATION)?.apply {
            placeholderValues[PredefinedPlaceholder.CAR_DIRECTORY_NAME] = pageName
        }?.let { config.analytics?.track(it) }
    }
    //endregion

    //region Player
    override val playbackState: PlaybackState
        get() = config.player?.playbackState ?: PlaybackState.STOPPED

    override val progressProvider: ProgressProvider
        get() = config.player?.progressProvider ?: EmptyProgressProvider()

    override val currentSource: EventSource?
        get() = config.player?.currentSource

    override val currentService: Service?
        get() = config.player?.currentService

    /**
     * The detail lives in the shared PlayerHolder, not in the player, and is only exposed while a
     * player is configured.
     */
    override val notificationDetail: NotificationDetail?
        get() = if (config.player != null) PlayerHolder.getNotificationDetail() else null

    override val serviceList: List<Service>?
        get() = config.player?.serviceList

    override val startTimeMs: Long
        get() = config.player?.startTimeMs ?: -1L

    override val currentBearer: PlayerBearer?
        get() = config.player?.currentBearer

    override val playbackSpeed: Float
        get() = config.player?.playbackSpeed ?: 1f

    override fun setService(service: Service, source: EventSource) {
        // Replaces the whole list with this one service, starting at index 0; the source argument
        // is not passed on.
        config.player?.setServices(listOf(service), 0)
    }

    override fun setServices(services: List<Service>, startIndex: Int) {
        config.player?.setServices(services, startIndex)
    }

    override fun addServices(services: List<Service>, startIndex: Int) {
        // startIndex counts in the combined list, e.g. existing [A, B] plus [C] with startIndex 2
        // restarts the list at C.
        config.player?.setServices(config.player?.serviceList.orEmpty() + services, startIndex)
    }

    override fun changeService(service: Service, source: EventSource) {
        config.player?.selectService(service)
    }

    override fun removeService(service: Service) {
        // List minus drops the first equal element and playback restarts at index 0, e.g. [A, B,
        // C] minus B becomes [A, C] starting at A.
        config.player?.let { it.setServices(it.serviceList.orEmpty() - service, 0) }
    }

    override fun clearServices() {
        config.player?.clear()
    }

    override fun reset() {
        config.player?.reset()
    }

    override fun play() {
        config.player?.play()
    }

    override fun stop() {
        config.player?.stop()
    }

    override fun pause() {
        config.player?.pause()
    }

    override fun seekTo(positionMs: Long) {
        config.player?.seekTo(positionMs)
    }

    override fun hasNext(): Boolean = config.player?.hasNext() ?: false

    override fun hasPrevious(): Boolean = config.player?.hasPrevious() ?: false

    override fun skipToNext() {
        config.player?.skipToNext()
    }

    override fun skipToPrevious() {
        config.player?.skipToPrevious()
    }

    override fun addServiceListener(listener: ServiceListener) {
        config.player?.addServiceListener(listener)
    }

    override fun addEventListener(listener: EventListener) {
        config.player?.addEventListener(listener)
    }

    override fun removeServiceListener(listener: ServiceListener) {
        config.player?.removeServiceListener(listener)
    }

    override fun removeEventListener(listener: EventListener) {
        config.player?.removeEventListener(listener)
    }

    override fun update(
        playbackState: PlaybackState,
        currentSource: EventSource,
        progress: Long,
        bufferProgress: Float,
        isPlaying: Boolean,
        force: Boolean
    ) {
        // Playback state goes to the media session handler, not the player.
        config.mediaSessionHandler?.updatePlaybackState(
                playbackState,
                progress,
                bufferProgress,
                isPlaying,
                force,
                currentSource
        )
    }

    /**
     * Only the current service has a known duration; any other service, or a missing player, gives
     * -1.
     */
    override fun getServiceDuration(service: Service): Long =
            if (service == config.player?.currentService) config.player?.durationMs ?: -1L else -1L

    override fun setNotificationDetail(detail: NotificationDetail) {
        if (config.player != null) PlayerHolder.setNotificationDetail(detail)
    }
    //endregion

    //region Media Session

    override fun release() {
        config.player?.release()
    }

    override val progress: Int
        get() = config.player?.progress ?: 0

    override val positionMs: Long
        get() = config.player?.positionMs ?: -1L

    override val bufferProgress: Int
        get() = config.player?.bufferProgress ?: 0

    override val durationMs: Long
        get() = config.player?.durationMs ?: -1L

    override fun isPlaying(): Boolean = config.player?.isPlaying() ?: false

    override fun setMute(isMute: Boolean) {
        config.player?.setMute(isMute)
    }

    override fun setMediaSessionCallback(mediaSessionCallback: MediaSessionCompat.Callback) {
        config.mediaSessionHandler?.setMediaSessionCallback(mediaSessionCallback)
    }

    override fun clearMediaSessionCallback() {
        // Passing null detaches whatever callback the handler held.
        config.mediaSessionHandler?.setMediaSessionCallback(null)
    }

    override fun setCustomActionProvider(customActionProvider: CustomActionProvider) {
        config.mediaSessionHandler?.customActionProvider = customActionProvider
    }

    override fun getCustomActionProvider(): CustomActionProvider? = config.mediaSessionHandler?.customActionProvider

    override fun clearListeners() {
        config.mediaSessionHandler?.clearListeners()
    }

    override fun setQueue(queue: List<MediaSessionCompat.QueueItem>?) {
        config.mediaSessionHandler?.queue = queue
    }

    override fun setSessionTitle(sessionTitle: String?) {
        config.mediaSessionHandler?.sessionTitle = sessionTitle
    }

    fun getMediaSessionToken(): MediaSessionCompat.Token? = config.mediaSessionHandler?.mediaSessionToken

    override fun getCurrentMediaId(): String? = config.mediaSessionHandler?.currentMediaId
    //endregion

    //region Image Request
    fun buildImageUri(
        imageUrl: String,
        width: Int = 144,
        height: Int = 144,
        errorRes: Int? = null
    ): Uri? {
        // Returns null when the context was collected or no factory is configured; the size
        // defaults to 144 by 144, and errorRes is not passed to the request.
        return context.get()?.let { context ->
            config.imageRequestFactory?.newInstance()
                ?.height(height)
                ?.width(width)
                ?.getUri(context, imageUrl)
        }
    }
    //endregion

    //region Lifecycle Listener
    override fun onActivityResumed(activity: Activity) {
        // Locks when connected to the car on a non-mobile device and unlocks otherwise, including
        // when the context was collected. Unlike lockAppIfNeeded, this skips the isStarted check,
        // and it reads the current activity from the lifecycle manager rather than using the
        // activity argument.
        context.get()?.let { context ->
            if (AndroidAutoConnection.isConnected(context) && !AndroidAutoUtils.isMobile(context)) {
                launchLockScreen()
            } else {
                finishLockScreen()
            }
        } ?: finishLockScreen()
    }
    //endregion

    //region Utils
    override fun registerCallback(callback: PlaybackCallback) {
        CallbackRegistry.register(callback)
    }

    override fun unregisterCallback(callback: PlaybackCallback) {
        CallbackRegistry.unregister(callback)
    }

    override fun setCallbackRef(callbackRef: PlaybackCallbackHolder?) {
        // Held weakly; passing null clears the stored holder.
        this.callbackRef = WeakReference(callbackRef)
    }

    override fun broadcastContext() {
        // Hands the registry the weak reference itself, so receivers must call get() and handle a
        // collected context.
        CallbackRegistry.broadcast(context)
    }

    override fun releaseCallbacks() {
        CallbackRegistry.release()
    }
    //endregion
}
