// Stand-in for the AdsWizz SDK's time extension (the SDK is not served): milliseconds as seconds.
package com.ad.core.utils.common.extension

fun Long.toSecondsTimestamp(): Double = this / 1000.0
