/*
 * Keeps IP playlist sources in the service's sources map under PlayerEventType.IP, and routes
 * failure marking and next-source lookup to that list.
 */
package app.player2

import player.PlayerEventType
import player.PlayerService
import player.PlayerStateEvent
import player.PlaylistSource

interface SourceRegistry: PlayerService {

    override fun addSource(source: PlaylistSource) {
        // The IP list is created on the first add, and duplicate sources are ignored.
        val list = sources.getOrPut(PlayerEventType.IP) {
            mutableListOf()
        }
        if (!list.contains(source)) {
            list.add(source)
        }
    }

    override fun removeSource(source: PlaylistSource) {
        sources[PlayerEventType.IP]?.let { list ->
            if (list.isNotEmpty()) {
                list.remove(source)
            }
        }
    }

    override fun setAllIpSourcesFailedState(failed: Boolean) {
        sources[PlayerEventType.IP]?.let { list ->
            setAllSourcesFailedSate(list, failed)
        }
    }

    override fun getNextIpSource(): PlayerStateEvent? {
        // Returns null while no IP source has ever been added.
        return sources[PlayerEventType.IP]?.let { list ->
            getNextAvailableSource(list)
        }
    }

}
