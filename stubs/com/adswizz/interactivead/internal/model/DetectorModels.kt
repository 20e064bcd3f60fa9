// Stand-in for the AdsWizz SDK's interactive ad models (the SDK is not served): an interaction
// method's data and the parameters of its detector.
package com.adswizz.interactivead.internal.model

open class DetectorParams(val initialInactivityTimeInMillis: Long? = null)

class TapTapParams(initialInactivityTimeInMillis: Long? = null, val vibrate: Boolean? = null) :
    DetectorParams(initialInactivityTimeInMillis)

class MethodTypeData(val params: DetectorParams? = null)
