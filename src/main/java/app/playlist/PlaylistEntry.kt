package app.playlist

import player.PlayerService

class PlaylistEntry(
        val type: PlaylistEntryType,
        /**
         * The associated [PlayerService]
         */
        val service: PlayerService?,
        /**
         * The array of [PlayerService]s off which this [PlaylistEntry] was build.
         * Each element in this array will be represented by a [PlaylistEntry] of
         * [type][PlaylistEntryType.NOW_PLAYING] or [type][PlaylistEntryType.SERVICE] depending on whether it is the current associated
         * [service] or not
         */
        val playlist: List<PlayerService>
) {
    /**
     * NOW_PLAYING marks the entry for the service current when the list was built; every other
     * entry is SERVICE.
     */
    enum class PlaylistEntryType {
        NOW_PLAYING,
        SERVICE
    }
}
