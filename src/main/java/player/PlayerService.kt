package player

/**
 * Something the player plays: a station, an on-demand item, an episode. It keeps its sources by
 * type; the player plays the first one that has not failed and falls over to the next.
 */
interface PlayerService {
    val sources: MutableMap<PlayerEventType, MutableList<PlaylistSource>>

    val title: String?
    val imageUrl: String?
    val imageErrorRes: Int? get() = null
    val imageErrorUrl: String? get() = null
    val description: String? get() = null
    val id: String? get() = null

    /** Duration in ms, null when unknown or live. */
    val duration: Long? get() = null

    /** The player this service plays on. */
    val player: PlayerController get() = PlayerHolder

    fun addSource(source: PlaylistSource)
    fun removeSource(source: PlaylistSource)
    fun setAllIpSourcesFailedState(failed: Boolean)
    fun getNextIpSource(): PlayerStateEvent?

    fun setAllSourcesFailedSate(sources: List<PlaylistSource>, failed: Boolean) {
        sources.forEach { it.failed = failed }
    }

    fun setAllSourcesFailedSate(failed: Boolean) {
        sources.values.forEach { setAllSourcesFailedSate(it, failed) }
    }

    fun getNextAvailableSource(sources: List<PlaylistSource>): PlayerStateEvent? =
        sources.firstOrNull { !it.failed }

    /** True when it has sources and every one of them has failed. */
    fun hasFailed(): Boolean {
        val all = sources.values.flatten()
        return all.isNotEmpty() && all.all { it.failed }
    }

    fun resetSources() = setAllSourcesFailedSate(false)

    fun play() = player.play(this)
}
