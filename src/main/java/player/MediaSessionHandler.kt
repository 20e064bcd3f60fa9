/*
 * Keeps a MediaSessionCompat in step with a Player. The session's callback forwards transport
 * controls to the player, and the handler listens to the player's events to republish the playback
 * state. The constructor activates the session, registers the listener and publishes the first
 * state, so the session is usable at once. Metadata is not driven by events: callers push it with
 * updateMetadata. release unregisters the listener and frees the session.
 */
package player

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * The media session of the player: mirrors its state and what plays (title, artist, art url) and
 * passes transport controls (headset, lock screen, car) back to it.
 */
class MediaSessionHandler(context: Context, private val player: Player) : PlayerEventListener {

    val session = MediaSessionCompat(context, "PlayerSession")

    init {
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() = player.play()
            override fun onPause() = player.pause()
            override fun onStop() = player.stop()
            override fun onSeekTo(pos: Long) = player.seekTo(pos)
            override fun onSkipToNext() = player.skipToNext()
            override fun onSkipToPrevious() = player.skipToPrevious()
        })
        session.isActive = true
        player.addListener(this)
        updatePlaybackState()
    }

    fun updatePlaybackState() {
        // States with no session counterpart (UNKNOWN, STOPPED) are reported as STATE_STOPPED.
        val state = when (player.playbackState) {
            PlayerEvent.PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            PlayerEvent.PlaybackState.BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            PlayerEvent.PlaybackState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            PlayerEvent.PlaybackState.ERROR -> PlaybackStateCompat.STATE_ERROR
            else -> PlaybackStateCompat.STATE_STOPPED
        }
        // Play, pause and stop are always offered; seek and skip only when they apply. E.g. a
        // non-seekable live stream in the middle of the service list gets next and previous but no
        // seek.
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP
        if (player.currentSource?.isSeekable() == true) actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
        if (player.hasNext()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (player.hasPrevious()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        // A negative player position is reported as 0.
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, player.positionMs.coerceAtLeast(0), player.playbackSpeed)
                .build()
        )
    }

    /**
     * The detail's title and art win; without a detail the current service's title and image are
     * used and the artist stays null.
     */
    fun updateMetadata(detail: ScheduleChange?) {
        val service = player.currentService
        session.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, detail?.title ?: service?.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, detail?.subTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, detail?.imageUrl ?: service?.imageUrl)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.durationMs)
                .build()
        )
    }

    override fun playerEventReceived(evt: PlayerEvent) {
        // Only PLAYBACK events republish the state; progress ticks do not.
        if (evt.kind == PlayerEvent.Kind.PLAYBACK) updatePlaybackState()
    }

    fun release() {
        player.removeListener(this)
        session.isActive = false
        session.release()
    }
}
