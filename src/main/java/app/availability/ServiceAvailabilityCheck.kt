/*
 * Replaces the playback policy's network check with a device connectivity test that a content
 * setting can override.
 */
package app.availability

import android.content.Context
import network.NetworkUtils as ConnectivityUtils
import app.content.AppContentManager
import player.PlayerController
import player.PlayerService
import player.PlaylistSource
import app.player2.DefaultPlaybackPolicy

class ServiceAvailabilityCheck : DefaultPlaybackPolicy() {

    override fun isNetworkAvailable(
        context: Context,
        service: PlayerService,
        source: PlaylistSource,
        player: PlayerController
    ): Boolean {
        // This returns true whenever the device is online, and also when offline if
        // isUseHqStreamOnMobile returns true.
        return ConnectivityUtils.isOnline(context) || AppContentManager.isUseHqStreamOnMobile()
    }
}
