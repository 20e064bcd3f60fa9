/*
 * Detects a tap-tap gesture from two sources: the local TapTapAlgorithm, and a paired watch that
 * reports through Wear messages. The lifecycle overrides z, v, u and A each do three things. They
 * add or remove the watch message listener, send the matching start, resume, pause or stop path to
 * the watch on GlobalScope, then drive the local algorithm. Watch messages are accepted only when
 * their detectorName equals tag. Either source ends in notifyDetected or notifyError. Detection
 * stops both sides through A before the final i() call.
 */
package app.taptap.detector

import com.ad.core.AdSDK
import com.ad.core.utils.common.ParcelableUtils
import com.ad.core.utils.common.extension.toSecondsTimestamp
import com.adswizz.interactivead.detection.DetectorAlgorithm
import com.adswizz.interactivead.detection.taptap.TapTapAlgorithm
import com.adswizz.interactivead.helper.messages.WearableMessageTapTapFromWatch
import com.adswizz.interactivead.helper.messages.WearableMessageTapTapToWatch
import com.adswizz.interactivead.internal.model.DetectorParams
import com.adswizz.interactivead.internal.model.MethodTypeData
import com.adswizz.interactivead.internal.model.TapTapParams
import detector.BaseDetector
import event.DetectorEvent
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import wear.WearApi
import wear.WearMessage
import wear.WearMessenger

class TapTapDetector(private val methodTypeData: MethodTypeData) : BaseDetector(), DetectorAlgorithm.Listener {

    private val tapTapAlgorithm = TapTapAlgorithm(AdSDK.applicationContext)
    /**
     * Null when params is not a DetectorParams or has no initial inactivity time; r() passes that
     * null on unchanged.
     */
    private var inactivitySeconds =
        (methodTypeData.params as? DetectorParams)?.initialInactivityTimeInMillis?.toSecondsTimestamp()
    private var tapTimeoutSeconds: Double = 10.0
    private var tag = "TapTapDetector"
    /**
     * Decodes the raw payload with the watch message CREATOR before looking at the path. Paths
     * other than did-detect and on-error are ignored. Watch-side detections and errors also carry
     * the extra key/value pair, which locally raised ones do not.
     */
    private var messageListener: WearMessenger.OnMessageListener = object: WearMessenger.OnMessageListener {
        override fun onMessage(messageEvent: WearMessage) {
            val data = messageEvent.data

            val msg = ParcelableUtils.unmarshall(
                data,
                WearableMessageTapTapFromWatch.CREATOR
            )

            if(msg.detectorName == tag) {
                when(messageEvent.path) {
                    "/did-detect" -> notifyDetected(0, "aw_0_awz.wsdk" to "1")
                    "/on-error" -> notifyError(msg.errorMessage ?: "Unknown Error", "aw_0_awz.wsdk" to "1")
                    else -> {
                        // nothing to do here
                    }
                }
            }
        }
    }

    override fun p(): Double {
        return tapTimeoutSeconds
    }

    override fun r(): Double? {
        return inactivitySeconds
    }

    init {
        tapTapAlgorithm.setListener(WeakReference(this))
    }

    override fun v() {
        // listen again for messages from watch
        AdSDK.applicationContext?.let {
            WearApi.getMessenger(it).addListener(messageListener)
        }
        // The send runs asynchronously, so the local algorithm may start before the watch gets the
        // message. If watchMessageSender is null, nothing is sent and only the phone detects.
        GlobalScope.launch {
            watchMessageSender?.sendMessage(
                "/resume-detector",
                null,
                WearableMessageTapTapToWatch(
                    tag
                )
            )
        }

        // resume internal detector
        tapTapAlgorithm.resume()
    }

    /**
     * Adds the listener just as v does, because u, A and c all remove it.
     */
    override fun z() {
        AdSDK.applicationContext?.let {
            WearApi.getMessenger(it).addListener(messageListener)
        }
        GlobalScope.launch {
            watchMessageSender?.sendMessage(
                "/start-detector",
                null,
                WearableMessageTapTapToWatch(
                    tag
                )
            )
        }

        // start internal detector
        tapTapAlgorithm.start()
    }

    override fun h(): MethodTypeData {
        return methodTypeData
    }

    private fun notifyDetected(tapNbr: Int, additionalInfo: Pair<String, String>?) {
        // Defaults to vibrating when params is not a TapTapParams or vibrate is null.
        val vibrate = (h().params as? TapTapParams)?.vibrate ?: true

        if(vibrate) {
            BaseDetector.vibrate()
        }
        s()?.get()?.m(this, tapNbr)

        // The offset is t().e() times 1000, truncated to a whole number and stored as text. For
        // example, 2.5 gives "2500".
        val detectionParams = mutableMapOf(
                "tapTapTimeOffset" to (t().e() * 1000).toLong().toString()
        )
        if (additionalInfo != null) {
            detectionParams[additionalInfo.first] = additionalInfo.second
        }
        s()?.get()?.i(this, DetectorEvent.DETECTED, detectionParams)
        // Stopping here unregisters the listener, tells the watch to stop and stops the algorithm,
        // so one tap-tap yields one DETECTED event.
        A()
        i()
    }

    override fun A() {
        // stop listening for messages from watch
        AdSDK.applicationContext?.let {
            WearApi.getMessenger(it).removeListener(messageListener)
        }
        GlobalScope.launch {
            watchMessageSender?.sendMessage(
                "/stop-detector",
                null,
                WearableMessageTapTapToWatch(
                    tag
                )
            )
        }
        // stop internal detector
        tapTapAlgorithm.stop()
    }

    override fun u() {
        // stop listening for messages from watch
        AdSDK.applicationContext?.let {
            WearApi.getMessenger(it).removeListener(messageListener)
        }
        GlobalScope.launch {
            watchMessageSender?.sendMessage(
                "/pause-detector",
                null,
                WearableMessageTapTapToWatch(
                    tag
                )
            )
        }
        // pause internal detector
        tapTapAlgorithm.pause()
    }

    override fun c(detectorAlgorithm: DetectorAlgorithm) {
        // stop listening for messages from watch
        AdSDK.applicationContext?.let {
            WearApi.getMessenger(it).removeListener(messageListener)
        }

        // The listener is removed before super.m() runs, but no stop message is sent to the watch.
        super.m()
    }

    private fun notifyError(str: String, additionalInfos: Pair<String, String>?) {
        // With no pair given, the ERROR event carries null instead of an empty map.
        val additionalInfo = additionalInfos?.let { mutableMapOf(it) }
        s()?.get()?.c(this, Error(str))
        s()?.get()?.i(this, DetectorEvent.ERROR, additionalInfo)
        i()
    }

    override fun g(detectorAlgorithm: DetectorAlgorithm, taps: List<String>) {
        // The algorithm's taps list is not used, and the tap number is always reported as 0.
        notifyDetected(0, null)
    }

    override fun e(detectorAlgorithm: DetectorAlgorithm, err: Any) {
        // Errors that are not a String are dropped, and no ERROR event is raised for them.
        if ( err is String )
            notifyError(err, null)
    }

    override fun b(detectorAlgorithm: DetectorAlgorithm) {
        s()?.get()?.d(this)
    }

    override fun d(detectorAlgorithm: DetectorAlgorithm) {
        s()?.get()?.j(this)
    }

    override fun a(detectorAlgorithm: DetectorAlgorithm) {
        s()?.get()?.l(this)
    }

    override fun f(detectorAlgorithm: DetectorAlgorithm) {
        s()?.get()?.a(this)
    }

    companion object

}
