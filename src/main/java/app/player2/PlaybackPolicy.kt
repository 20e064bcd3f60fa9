/*
 * Declares two hooks: a reaction to a new connection type for a player, and a check of network
 * availability given a context, service, playlist source and player.
 */
package app.player2

import android.content.Context
import network.ConnectionType
import player.PlayerController
import player.PlayerService
import player.PlaylistSource

interface PlaybackPolicy {

  fun onConnectionChanged(connectionType: ConnectionType,
                          player: PlayerController)

  fun isNetworkAvailable(context: Context,
                         service: PlayerService,
                         source: PlaylistSource,
                         player: PlayerController): Boolean

}
