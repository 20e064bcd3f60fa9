// Stand-in for the AdsWizz SDK's zone configuration manager (the SDK is not served): the
// installation id and the listeners that each zone configuration is handed to.
package com.adswizz.core.zc

import com.adswizz.core.zc.model.ZCConfig
import java.util.concurrent.CopyOnWriteArrayList

enum class ZCEventType { CONFIG_RECEIVED }

interface ZCManagerListener {
    fun onReceiveZCEvent(zcConfig: ZCConfig, eventType: ZCEventType)
}

object ZCManager {
    var installationId: String? = null
    private val listeners = CopyOnWriteArrayList<ZCManagerListener>()

    fun addListener(listener: ZCManagerListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: ZCManagerListener) {
        listeners.remove(listener)
    }
}
