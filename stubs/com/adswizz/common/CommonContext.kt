// Stand-in for the AdsWizz SDK's shared context (the SDK is not served): what the SDK's modules
// read of the app, its processes' foreground state and the analytics collector.
package com.adswizz.common

import android.content.Context
import com.adswizz.common.analytics.AnalyticsCollectorForModules

object CommonContext {
    var mainContext: Context? = null
    var secondaryContext: Context? = null
    var analytics: AnalyticsCollectorForModules? = null
    var playbackIsInForeground = false
    var uiIsInForeground = false
}
