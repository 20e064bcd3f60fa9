// Stand-in for the AdsWizz SDK's analytics interface for its modules (the SDK is not served).
package com.adswizz.common.analytics

interface AnalyticsCollectorForModules {
    fun log(event: String)
}
