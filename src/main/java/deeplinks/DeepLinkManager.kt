package deeplinks

import app.content.AppContentManager
import deeplink.DeepLinkHolder
import logging.Logger

/** Acts on the deep link the app was opened with, once, as home opens: a station link plays that station. */
object DeepLinkManager {
    fun handlePendingDeepLink(callback: (Boolean) -> Unit) {
        val station = DeepLinkHolder.getStationId()?.let { AppContentManager.getStationById(it) }
        DeepLinkHolder.clear()
        if (station == null) return callback(false)
        Logger.info(this, "Playing the deep-linked station ${station.stationId}")
        station.play()
        callback(true)
    }
}
