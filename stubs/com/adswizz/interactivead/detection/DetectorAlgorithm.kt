// Stand-in for the AdsWizz SDK's detection algorithm base (the SDK is not served): an algorithm
// reports to its Listener, whose members are named as the app's TapTapDetector implements them:
// b started, d paused, a resumed, f stopped, g detected (the taps), e failed, c released.
package com.adswizz.interactivead.detection

import java.lang.ref.WeakReference

abstract class DetectorAlgorithm {
    interface Listener {
        fun b(detectorAlgorithm: DetectorAlgorithm)
        fun d(detectorAlgorithm: DetectorAlgorithm)
        fun a(detectorAlgorithm: DetectorAlgorithm)
        fun f(detectorAlgorithm: DetectorAlgorithm)
        fun g(detectorAlgorithm: DetectorAlgorithm, taps: List<String>)
        fun e(detectorAlgorithm: DetectorAlgorithm, err: Any)
        fun c(detectorAlgorithm: DetectorAlgorithm)
    }

    private var listener: WeakReference<Listener>? = null

    fun setListener(listener: WeakReference<Listener>) {
        this.listener = listener
    }

    protected fun listener(): Listener? = listener?.get()
}
