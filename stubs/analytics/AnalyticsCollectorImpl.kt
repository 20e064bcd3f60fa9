// Stand-in for the AdsWizz SDK's analytics collector (the SDK is not served): keeps the events its
// modules log, in order.
package analytics

import com.adswizz.common.analytics.AnalyticsCollectorForModules

class AnalyticsCollectorImpl : AnalyticsCollectorForModules {
    val events = mutableListOf<String>()

    override fun log(event: String) {
        synchronized(events) { events += event }
    }
}
