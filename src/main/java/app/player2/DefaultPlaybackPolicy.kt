/*
 * Open default PlaybackPolicy that ignores connection changes and treats the network as available
 * whenever NetworkUtils reports the context as connected.
 */
package app.player2

import android.content.Context
import network.NetworkUtils
import network.ConnectionType
import player.PlayerController
import player.PlayerService
import player.PlaylistSource

open class DefaultPlaybackPolicy: PlaybackPolicy {

  override fun onConnectionChanged(connectionType: ConnectionType,
                                   player: PlayerController) {
    // Default policy for connection change
  }

  override fun isNetworkAvailable(
    context: Context,
    service: PlayerService,
    source: PlaylistSource,
    player: PlayerController
  ): Boolean {
    // The service, source and player arguments are not consulted here.
    return NetworkUtils.isConnected(context)
  }
}
