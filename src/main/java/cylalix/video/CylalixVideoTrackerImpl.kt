/*
 * Connects an ad video view, held by AdVideoUIManager, to the measurement ad session of an
 * OmsdkTracker set up for a VIDEO creative with the BEGIN_TO_RENDER impression type. The tracker
 * subscribes to the manager when it is built and unsubscribes in stopTracking. In between, it acts
 * only on manager callbacks whose id matches the video id from the video data. Starting to track
 * registers the view's surface or texture and its friendly obstructions, then starts the session.
 * Later obstruction, click and state callbacks are forwarded to that session, and player states
 * are queued until the session has started.
 */
package cylalix.video

import android.view.View
import com.ad.core.video.AdVideoFriendlyObstruction
import com.ad.core.video.AdVideoFriendlyObstructionPurpose
import com.ad.core.video.AdVideoUIManager
import com.ad.core.video.AdVideoView
import com.adswizz.common.log.DefaultLogger
import com.adswizz.common.video.AdVideoState
import tracker.OmsdkAdEventsFactory
import tracker.OmsdkAdSessionFactory
import tracker.OmsdkTracker
import tracker.OmsdkVideoData
import tracker.OmsdkVideoEventsFactory
import kotlinx.coroutines.launch
import model.CreativeType
import model.FriendlyObstructionType
import model.ImpressionType
import model.VerificationScriptResource
import player.PlayerEventType
import player.PlayerState

internal class CylalixVideoTrackerImpl(verificationScriptResources: List<VerificationScriptResource>,
                                     cylalixAdSessionFactory: OmsdkAdSessionFactory,
                                     cylalixAdEventsFactory: OmsdkAdEventsFactory,
                                     cylalixVideoEventsFactory: OmsdkVideoEventsFactory,
                                     cylalixVideoData: OmsdkVideoData) :
OmsdkTracker(
        cylalixAdSessionFactory,
        cylalixAdEventsFactory,
        cylalixVideoEventsFactory,
        verificationScriptResources,
        cylalixVideoData,
        CreativeType.VIDEO,
        ImpressionType.BEGIN_TO_RENDER), AdVideoUIManager.Listener {

    init {
        AdVideoUIManager.addListener(this)
    }

    /**
     * Set when onStartTracking registers a surface or texture view; while it is true,
     * onVideoViewAttached registers no other view.
     */
    private var surfaceAttached = false

    /**
     * Every id-filtered callback compares against this value; when it is null, all of them do
     * nothing and onStartTracking finds no view.
     */
    private val videoViewId : Int? = cylalixVideoData.videoViewId
    /**
     * Looked up only once, at construction, so a view that the manager gets later reaches this
     * tracker only through onVideoViewAttached.
     */
    private val videoView: AdVideoView? = videoViewId?.let {
        AdVideoUIManager.getVideoView(it)
    }

    /**
     * Last state known to the session, seeded from the view; when it is null, the next state
     * during an active session is always sent.
     */
    private var adVideoState : AdVideoState? = videoView?.state

    /**
     * Obstructions already handed to the ad session, so each is added at most once and removed
     * only if it was added.
     */
    private val friendlyObstructions: MutableList<AdVideoFriendlyObstruction> = ArrayList()

    override fun onStartTracking(): Boolean {
        // The work runs on the tracker's scope, so true is returned before the view is registered
        // or the session is started.
        scope.launch {
            val view = videoView
            when (view) {
                null -> {
                    stopTracking()
                }
                else -> {
                    registerObstructions(view)
                    // A surface view wins; the texture view is tried only when surfaceView is
                    // null, because a non-null surface makes the let yield Unit and skips the
                    // elvis.
                    view.surfaceView?.let {
                        adSession?.registerAdView(it)
                        surfaceAttached = true
                    } ?: view.textureView?.let {
                        adSession?.registerAdView(it)
                        surfaceAttached = true
                    }?: run {
                        stopTracking() // Neither surface/texture view is available, stop
                    }
                }
            }
            startSession()
        }
        return true
    }

    /** A finished tracker no longer hears of the videos. */
    override fun stopTracking() {
        super.stopTracking()
        AdVideoUIManager.removeListener(this)
    }

    /**
     * Hands the state to the same scope that onStartTracking uses to start the session.
     */
    fun onPlayerStateChange(playerState: PlayerState) {
        scope.launch {
            processPlayerState(playerState)
        }
    }

    override fun onVideoViewAttached(view: View, adVideoView: AdVideoView) {
        // Accepted only while no surface is registered and the manager maps videoViewId to this
        // very AdVideoView instance (reference equality), so views of other videos are ignored.
        if (!surfaceAttached && videoViewId?.let { AdVideoUIManager.getVideoView(it) } === adVideoView) {
            adSession?.registerAdView(view)
            registerObstructions(adVideoView)
        }
    }

    override fun onObstructionRemoved(videoId: Int, friendlyObstruction: AdVideoFriendlyObstruction) {
        videoViewId?.let {
            if (videoId == it) {
                removeObstruction(friendlyObstruction)
            }
        }
    }

    override fun onObstructionAdded(videoId: Int, friendlyObstruction: AdVideoFriendlyObstruction) {
        videoViewId?.let {
            // An obstruction equal to one already added is skipped, so the session does not
            // receive it twice.
            if (videoId == it && !containsObstruction(friendlyObstruction)) {
                friendlyObstructions.add(friendlyObstruction)
                adSession?.addFriendlyObstruction(friendlyObstruction.view, toObstructionType(friendlyObstruction.purpose), friendlyObstruction.detailedReason)
            }
        }
    }

    private fun containsObstruction(friendlyObstruction: AdVideoFriendlyObstruction): Boolean {
        friendlyObstructions.forEach {
            if (it == friendlyObstruction) {
               return true
            }
        }
        return false
    }

    /**
     * Called from onStartTracking and onVideoViewAttached; because of the containsObstruction
     * check, a repeated call adds only obstructions that are not yet known.
     */
    fun registerObstructions(view: AdVideoView) {
        view.getFriendlyObstructionList().forEach {
            if (!containsObstruction(it)) {
                friendlyObstructions.add(it)
                adSession?.addFriendlyObstruction(it.view,
                        toObstructionType(it.purpose),
                        it.detailedReason)
            }
        }
    }

    fun removeObstruction(friendlyObstruction: AdVideoFriendlyObstruction) {
        // An obstruction that was never added is ignored, so the session is asked to remove only
        // views it was given.
        if (friendlyObstructions.contains(friendlyObstruction)) {
            friendlyObstructions.remove(friendlyObstruction)
            adSession?.removeFriendlyObstruction(friendlyObstruction.view)
        }
    }

    /**
     * Runs when the tracked video is removed: the local list is emptied and the ad session is
     * finished.
     */
    private fun clearObstructions() {
       friendlyObstructions.clear()
        adSession?.finish()
    }

    override fun onVideoClicked(videoId: Int) {
        videoViewId?.let {
            if (videoId == it) {
                sendPlayerEvent(PlayerEventType.CLICK)
            }
        }
    }

    override fun onVideoStateChanged(videoId: Int, newState : AdVideoState) {
        videoViewId?.let {
            if (videoId == it) {
                // A manager state is translated and then takes the same queued path as
                // onPlayerStateChange.
                onPlayerStateChange(toPlayerState(newState))
            }
        }
    }

    override fun onVideoRemoved(videoId: Int) {
        videoViewId?.let {
            if (videoId == it) {
                clearObstructions()
            }
        }
    }

    private fun toPlayerState(adVideoState : AdVideoState) : PlayerState {
        // The when is exhaustive over the enum, so a new AdVideoState constant will not compile
        // until it is mapped here.
        return when(adVideoState) {
            AdVideoState.MINIMIZED ->  PlayerState.MINIMIZED
            AdVideoState.COLLAPSED -> PlayerState.COLLAPSED
            AdVideoState.NORMAL -> PlayerState.NORMAL
            AdVideoState.EXPANDED -> PlayerState.EXPANDED
            AdVideoState.FULLSCREEN -> PlayerState.FULLSCREEN
        }
    }

    /**
     * Inverse of toPlayerState; the two mappings must stay one-to-one so that the comparison in
     * processPlayerState matches.
     */
    private fun toAdVideoState(playerState : PlayerState) : AdVideoState {
        return when(playerState) {
            PlayerState.MINIMIZED ->  AdVideoState.MINIMIZED
            PlayerState.COLLAPSED -> AdVideoState.COLLAPSED
            PlayerState.NORMAL -> AdVideoState.NORMAL
            PlayerState.EXPANDED -> AdVideoState.EXPANDED
            PlayerState.FULLSCREEN -> AdVideoState.FULLSCREEN
        }
    }

    /**
     * Maps each manager obstruction purpose to the FriendlyObstructionType of the same name.
     */
    private fun toObstructionType(obstructionPurpose: AdVideoFriendlyObstructionPurpose) : FriendlyObstructionType {
        return when (obstructionPurpose) {
            AdVideoFriendlyObstructionPurpose.VIDEO_CONTROLS -> FriendlyObstructionType.VIDEO_CONTROLS
            AdVideoFriendlyObstructionPurpose.CLOSE_AD -> FriendlyObstructionType.CLOSE_AD
            AdVideoFriendlyObstructionPurpose.NOT_VISIBLE -> FriendlyObstructionType.NOT_VISIBLE
            AdVideoFriendlyObstructionPurpose.OTHER -> FriendlyObstructionType.OTHER
        }
    }

    private fun processPlayerState(playerState: PlayerState) {
        if (!isSessionStarted()) {
            DefaultLogger.i("OmsdkTracker", "processPlayerState(): Adding pending state $playerState since ad Session is NOT started yet")
            // States that arrive before the session starts are kept in pendingPlayerStates rather
            // than sent.
            pendingPlayerStates.add(playerState)
        } else {
            if (isSessionActive()) {
                // Only changes are sent. For example, with adVideoState NORMAL, FULLSCREEN is sent
                // and stored, and a second FULLSCREEN then compares equal and is skipped.
                if (adVideoState?.let { toPlayerState(it) } != playerState) {
                    DefaultLogger.i("OmsdkTracker", "processPlayerState(): Calling videoEvents.playerStateChange for $playerState (during active session)")
                    videoEvents?.playerStateChange(playerState)
                    adVideoState = toAdVideoState(playerState)
                }
            } else {
                // Once the session has started but is no longer active, states are discarded and
                // not queued.
                DefaultLogger.d("OmsdkTracker", "Dropping PlayerState: $playerState as the ad session is finished")
            }
        }
    }
}
