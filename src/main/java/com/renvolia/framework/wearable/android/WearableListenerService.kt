/*
 * Play services listener service, open for subclassing, that receives data, capability and message
 * events from connected devices. Data changes are only logged. Capability changes are forwarded to
 * WearableAndroidManager and messages to WearableAndroidProvider.
 */
package com.renvolia.framework.wearable.android

import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.MessageEvent
import logging.Logger
import wearableandroid.WearableAndroidManager
import wearableandroid.WearableAndroidProvider

open class WearableListenerService : com.google.android.gms.wearable.WearableListenerService() {

    override fun onDataChanged(buff: DataEventBuffer) {
        // Each event in the buffer is only logged and nothing is forwarded, so data items have no
        // effect beyond the debug log.
        buff.forEach {

            val event: DataEvent = it
            Logger.debug(this, "onDataChanged $event")
        }
    }

    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        super.onCapabilityChanged(capabilityInfo)
        Logger.debug(this, "onCapabilityChanged : ${capabilityInfo.name}")
        WearableAndroidManager.updateCapability(capabilityInfo)
    }

    /**
     * Incoming messages are logged and handed to the app through the Play services transport.
     */
    override fun onMessageReceived(ev: MessageEvent) {
        Logger.debug(this, "onMessageReceived $ev")
        WearableAndroidProvider.onMessageReceived(ev)
    }
}
