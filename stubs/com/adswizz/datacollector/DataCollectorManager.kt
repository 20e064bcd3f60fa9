// Stand-in for the AdsWizz SDK's data collector module (the SDK is not served): its id in the zone
// configuration, and the analytics events of each upload, logged to the SDK's analytics collector.
package com.adswizz.datacollector

import com.adswizz.common.CommonContext
import com.adswizz.common.SDKError

object DataCollectorManager {
    const val moduleId = "dataCollector"

    fun analyticsLogStart(endpoint: String) = log("$endpoint-start")

    fun analyticsLogFinish(endpoint: String) = log("$endpoint-finish")

    fun analyticsLogError(code: SDKError.SDKErrorCode?, endpoint: String) = log("$endpoint-error:$code")

    private fun log(event: String) {
        CommonContext.analytics?.log("$moduleId:$event")
    }
}
