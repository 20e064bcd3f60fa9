// Stand-in for the AdsWizz SDK's Open Measurement tracker (neither SDK is served): an ad's OM
// session on this device with no measurement vendor behind it. The session keeps what it is told
// (the ad view, friendly obstructions, started, finished); the ad events keep the impression, the
// video events the player states and events, in order.
package tracker

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import model.CreativeType
import model.FriendlyObstructionType
import model.ImpressionType
import model.VerificationScriptResource
import player.PlayerEventType
import player.PlayerState

class OmsdkVideoData(val videoViewId: Int? = null)

class OmsdkAdSession(val verificationScriptResources: List<VerificationScriptResource>, val creativeType: CreativeType) {
    var adView: View? = null
        private set
    val friendlyObstructions = mutableMapOf<View, Pair<FriendlyObstructionType, String?>>()
    var started = false
        private set
    var finished = false
        private set

    fun registerAdView(view: View) {
        adView = view
    }

    fun addFriendlyObstruction(view: View, type: FriendlyObstructionType, detailedReason: String?) {
        friendlyObstructions[view] = type to detailedReason
    }

    fun removeFriendlyObstruction(view: View) {
        friendlyObstructions.remove(view)
    }

    fun start() {
        started = true
    }

    fun finish() {
        finished = true
    }
}

class OmsdkAdEvents(val impressionType: ImpressionType) {
    var impressions = 0
        private set

    fun impressionOccurred() {
        impressions++
    }
}

class OmsdkVideoEvents {
    val events = mutableListOf<Any>()

    fun playerStateChange(state: PlayerState) {
        events += state
    }

    fun playerEvent(type: PlayerEventType) {
        events += type
    }
}

open class OmsdkAdSessionFactory {
    open fun create(resources: List<VerificationScriptResource>, creativeType: CreativeType) = OmsdkAdSession(resources, creativeType)
}

open class OmsdkAdEventsFactory {
    open fun create(session: OmsdkAdSession, impressionType: ImpressionType) = OmsdkAdEvents(impressionType)
}

open class OmsdkVideoEventsFactory {
    open fun create(session: OmsdkAdSession) = OmsdkVideoEvents()
}

abstract class OmsdkTracker(
    private val adSessionFactory: OmsdkAdSessionFactory,
    private val adEventsFactory: OmsdkAdEventsFactory,
    private val videoEventsFactory: OmsdkVideoEventsFactory,
    private val verificationScriptResources: List<VerificationScriptResource>,
    val videoData: OmsdkVideoData,
    private val creativeType: CreativeType,
    private val impressionType: ImpressionType
) {
    protected val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var adSession: OmsdkAdSession? = null
        private set
    var adEvents: OmsdkAdEvents? = null
        private set
    var videoEvents: OmsdkVideoEvents? = null
        private set
    /** Player states that came before the session started; they are sent once it starts. */
    protected val pendingPlayerStates = mutableListOf<PlayerState>()

    /** Makes the session, then the tracker registers its views (onStartTracking) and starts it. */
    fun startTracking(): Boolean {
        val session = adSessionFactory.create(verificationScriptResources, creativeType)
        adSession = session
        adEvents = adEventsFactory.create(session, impressionType)
        videoEvents = videoEventsFactory.create(session)
        return onStartTracking()
    }

    protected abstract fun onStartTracking(): Boolean

    protected fun startSession() {
        val session = adSession ?: return
        if (session.started || session.finished) return
        session.start()
        adEvents?.impressionOccurred()
        pendingPlayerStates.forEach { videoEvents?.playerStateChange(it) }
        pendingPlayerStates.clear()
    }

    open fun stopTracking() {
        adSession?.finish()
    }

    fun isSessionStarted(): Boolean = adSession?.started == true

    fun isSessionActive(): Boolean = isSessionStarted() && adSession?.finished != true

    fun sendPlayerEvent(type: PlayerEventType) {
        if (isSessionActive()) videoEvents?.playerEvent(type)
    }
}
