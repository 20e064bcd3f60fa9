package app.player2

import player.PlayerController
import player.PlayerService
import player.PlaylistSource
import player.ScheduleChange

interface ServiceSourceHandler: PlaylistSource {

    /**
     * Bind the playlist source to a player service
     */
    override fun bindService(service: PlayerService, player: PlayerController, scheduleChange: ScheduleChange?) {
        // Registers this source with the player under the given service; scheduleChange is not
        // used here.
        player.addResource(service, this)
    }

}
