package player

/**
 * A source of a service: its HQ and LQ streams, whether it is live or on demand, and whether it
 * has failed.
 */
interface PlaylistSource {
    val type: PlayerEventType
    val eventType: PlayerEventType get() = type
    var failed: Boolean

    fun type(): PlayerEventType = type
    fun isLive(): Boolean = type == PlayerEventType.IP
    fun isSeekable(): Boolean = type == PlayerEventType.IP_OD

    fun hqStream(): MediaItem?
    fun lqStream(): MediaItem? = null

    /**
     * Binds the source to a player service.
     */
    fun bindService(service: PlayerService, player: PlayerController, scheduleChange: ScheduleChange?) {
        service.addSource(this)
    }
}

typealias PlayerStateEvent = PlaylistSource

/**
 * Picks the next source of a service once the current one has failed.
 */
interface SourceSwitchPolicy {
    fun nextSource(service: PlayerService, failed: PlaylistSource?): PlaylistSource? =
        service.getNextIpSource() ?: service.sources.values.firstNotNullOfOrNull { service.getNextAvailableSource(it) }
}
