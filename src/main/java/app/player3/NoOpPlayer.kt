/*
 * Implements Player so that every command does nothing and every query returns a fixed answer.
 * These are null for source, service, bearer and service list, UNKNOWN state, -1 for times and
 * positions, zero progress, speed 1, and never playing, no next and no previous. The class is
 * open, so subclasses can override only what they need.
 */
package app.player3

import app.player2.ProgressProvider
import player.Bearer
import player.Clock
import player.PlayerEvent.PlaybackState
import player.PlayerEventListener
import player.PlayerService
import player.PlayerStateEvent
import player.Player

open class NoOpPlayer : Player {
    override val currentSource: PlayerStateEvent? get() = null
    override val currentService: PlayerService? get() = null
    override val currentBearer: Bearer? get() = null
    override val playbackState: PlaybackState get() = PlaybackState.UNKNOWN
    /**
     * Time values use -1 rather than 0, which keeps them apart from a real position at the start
     * of a stream.
     */
    override val positionMs: Long get() = -1L
    override val durationMs: Long get() = -1L
    override val startTimeMs: Long get() = -1L
    override fun getServicePositionMs(service: PlayerService): Long = -1L
    override val playbackSpeed: Float get() = 1f
    override fun isPlaying(): Boolean = false
    override val progress: Int get() = 0
    override val bufferProgress: Int get() = 0
    /**
     * Each read wraps this player in a new ProgressProvider, so callers never share one instance.
     */
    override val progressProvider: Clock get() = ProgressProvider(this)
    override fun setMute(mute: Boolean) = Unit
    /**
     * Listeners are not stored, so none is ever notified.
     */
    override fun addListener(listener: PlayerEventListener) = Unit
    override fun removeListener(listener: PlayerEventListener) = Unit
    override val serviceList: List<PlayerService>? get() = null

    override fun setServices(services: List<PlayerService>, index: Int) = Unit
    override fun selectService(service: PlayerService) = Unit

    override fun loadServices(services: List<PlayerService>, index: Int) = Unit

    override fun prepare() = Unit

    override fun play() = Unit
    override fun pause() = Unit
    override fun seekTo(positionMs: Long) = Unit
    override fun hasNext(): Boolean = false
    override fun hasPrevious(): Boolean = false

    override fun stop() = Unit
    override fun reset() = Unit
    override fun release() = Unit
    override fun clear() = Unit
    override fun dispose() = Unit
}
