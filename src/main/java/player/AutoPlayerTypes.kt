package player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat

// The player's types under the names the car's playback manager (app.androidauto.playback) takes them by.
typealias Service = PlayerService
typealias EventSource = PlayerStateEvent
typealias ServiceListener = PlayerServiceListener
typealias ProgressProvider = Clock
typealias PlayerBearer = Bearer

/** The progress of no player: nothing ticks. */
class EmptyProgressProvider : Clock {
    override fun addListener(callback: ProgressListener) {}
    override fun removeListener(callback: ProgressListener) {}
    override fun getPollIntervalMs(): Long = 0L
}

/** The custom actions a media session offers (the car shows them beside play/pause). */
interface CustomActionProvider {
    fun getCustomActions(
        context: Context, playbackState: PlayerEvent.PlaybackState, positionMs: Long,
        playbackSpeed: Float, hasNext: Boolean, hasPrevious: Boolean,
        sourceType: PlayerStateEvent?
    ): List<PlaybackStateCompat.CustomAction>
}

/** No custom actions beyond the transport controls. */
open class DefaultCustomActionProvider : CustomActionProvider {
    override fun getCustomActions(
        context: Context, playbackState: PlayerEvent.PlaybackState, positionMs: Long,
        playbackSpeed: Float, hasNext: Boolean, hasPrevious: Boolean,
        sourceType: PlayerStateEvent?
    ): List<PlaybackStateCompat.CustomAction> = emptyList()
}
