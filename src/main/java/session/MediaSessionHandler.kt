/*
 * Keeps one media session, and what is pushed to it, in a process-wide object. attach stores the
 * context and session and installs the callback held by setMediaSessionCallback, so the callback
 * may be set before or after attach. detach drops both references without touching the session.
 * queue and sessionTitle forward each assignment only while a session is attached, and a later
 * attach does not replay them. setMetadata, updatePlaybackState and showMessage each build
 * metadata or a playback state, and do nothing while no session is attached.
 */
package session

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import player.CustomActionProvider
import player.EventSource
import player.PlayerEvent
import player.PlayerHolder
import player.PlayerService

/**
 * The car's media session (the browse service's own, attached by mediaservice.BaseAutoService): its callback, queue,
 * title, custom actions, what plays and the playback state shown.
 */
object MediaSessionHandler {
    private var context: Context? = null
    var session: MediaSessionCompat? = null
        private set
    private var callback: MediaSessionCompat.Callback? = null

    var customActionProvider: CustomActionProvider? = null
    var queue: List<MediaSessionCompat.QueueItem>? = null
        set(value) {
            field = value
            session?.setQueue(value)
        }
    var sessionTitle: String? = null
        set(value) {
            field = value
            session?.setQueueTitle(value)
        }
    val mediaSessionToken: MediaSessionCompat.Token? get() = session?.sessionToken
    /**
     * The media id is read back from the metadata last set on the session, through its controller.
     * It is null with no session or no metadata.
     */
    val currentMediaId: String? get() = session?.controller?.metadata?.description?.mediaId

    fun attach(context: Context, session: MediaSessionCompat) {
        this.context = context
        this.session = session
        // Installs the stored callback, which may be null, so a callback set before attach takes
        // effect here.
        session.setCallback(callback)
    }

    fun detach() {
        // The callback stays stored, and the next attach installs it again.
        session = null
        context = null
    }

    fun setMediaSessionCallback(callback: MediaSessionCompat.Callback?) {
        this.callback = callback
        session?.setCallback(callback)
    }

    /**
     * Removes the callback both from the attached session and from what the next attach installs.
     */
    fun clearListeners() = setMediaSessionCallback(null)

    /** Shows the service as what plays (its media id the one the car chose, when it chose one). */
    fun setMetadata(service: PlayerService?, mediaId: String? = currentMediaId) {
        session?.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, service?.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, service?.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, service?.imageUrl)
                .build()
        )
    }

    fun updatePlaybackState(
        playbackState: PlayerEvent.PlaybackState, progress: Long, bufferProgress: Float,
        isPlaying: Boolean, force: Boolean, currentSource: EventSource?
    ) {
        // Without a session nothing is built, and the custom action provider is not asked either.
        val session = session ?: return
        // Any other PlaybackState value is shown as STATE_STOPPED.
        val state = when (playbackState) {
            PlayerEvent.PlaybackState.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            PlayerEvent.PlaybackState.BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
            PlayerEvent.PlaybackState.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            PlayerEvent.PlaybackState.ERROR -> PlaybackStateCompat.STATE_ERROR
            else -> PlaybackStateCompat.STATE_STOPPED
        }
        var actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
        // Next and previous are added to the fixed action set only while PlayerHolder reports such
        // an item. This is checked anew on each update.
        if (PlayerHolder.hasNext()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (PlayerHolder.hasPrevious()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        val builder = PlaybackStateCompat.Builder()
            .setActions(actions)
            .setState(state, progress.coerceAtLeast(0), if (isPlaying) 1f else 0f)
            .setBufferedPosition(bufferProgress.toLong())
        // Custom actions need the context, so they are added only between attach and detach, and
        // only when a provider is set. The provider always receives a speed of 1.
        context?.let { context ->
            customActionProvider?.getCustomActions(
                context, playbackState, progress, 1f, PlayerHolder.hasNext(), PlayerHolder.hasPrevious(), currentSource
            )?.forEach { builder.addCustomAction(it) }
        }
        session.setPlaybackState(builder.build())
    }

    /** A message for the car's screen (no results, an error): an error state that carries it. */
    fun showMessage(message: String) {
        // An error state with position 0 and speed 0. It replaces the last playback state and
        // stays until the next updatePlaybackState.
        session?.setPlaybackState(
            PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_ERROR, 0, 0f)
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, message).build()
        )
    }
}
