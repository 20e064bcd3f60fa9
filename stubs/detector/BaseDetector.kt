// Stand-in for the AdsWizz SDK's interactive ad detector base (the SDK is not served): a detector
// of a user's answer to an interactive ad, driven through its lifecycle and reporting to its
// Listener. Members are named as the app's TapTapDetector overrides and calls them: z start,
// u pause, v resume, A stop, h its method data, p its timeout and r its initial inactivity (seconds),
// s its listener, t its clock (e: seconds since it was made), i finish, m release. The listener's:
// d started, j paused, l resumed, a stopped, m detected, i an event, c an error.
package detector

import android.content.Context
import android.os.SystemClock
import android.os.Vibrator
import com.ad.core.AdSDK
import com.adswizz.interactivead.internal.model.MethodTypeData
import event.DetectorEvent
import java.lang.ref.WeakReference
import wear.WearApi
import wear.WearMessenger

abstract class BaseDetector {
    interface Listener {
        fun d(detector: BaseDetector)
        fun j(detector: BaseDetector)
        fun l(detector: BaseDetector)
        fun a(detector: BaseDetector)
        fun m(detector: BaseDetector, tapCount: Int)
        fun i(detector: BaseDetector, event: DetectorEvent, params: Map<String, String>?)
        fun c(detector: BaseDetector, error: Error)
    }

    class Clock {
        private val start = SystemClock.elapsedRealtime()
        fun e(): Double = (SystemClock.elapsedRealtime() - start) / 1000.0
    }

    private val clock = Clock()
    var listener: WeakReference<Listener>? = null
    protected val watchMessageSender: WearMessenger? = AdSDK.applicationContext?.let { WearApi.getMessenger(it) }

    abstract fun p(): Double
    abstract fun r(): Double?
    abstract fun z()
    abstract fun u()
    abstract fun v()
    abstract fun A()
    abstract fun h(): MethodTypeData

    fun s(): WeakReference<Listener>? = listener

    fun t(): Clock = clock

    /** The detection is over: it reports no more. */
    fun i() = m()

    open fun m() {
        listener = null
    }

    companion object {
        @Suppress("DEPRECATION")
        fun vibrate() {
            (AdSDK.applicationContext?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200)
        }
    }
}
