package adapters

import app.framework.extensions.parseColor
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton
import player.PlayerEvent

/**
 * Binding adapters of the play button; a null value leaves the button as it is.
 */
object PlayButtonAdapters {

    @JvmStatic
    fun setColor(button: AIMPlayAndProgressButton, color: String?) {
        color ?: return
        button.setIconColor(parseColor(color))
    }

    @JvmStatic
    fun setContentDescriptions(button: AIMPlayAndProgressButton, play: String?, pause: String?, stop: String?) {
        button.playDescription = play
        button.pauseDescription = pause
        button.stopDescription = stop
        button.playbackState = button.playbackState
    }

    /** Playing or paused flags of an on-demand item decide when the player's state is not its own. */
    @JvmStatic
    fun setPlaybackState(button: AIMPlayAndProgressButton, state: PlayerEvent.PlaybackState?,
                         isPlaying: Boolean, isPaused: Boolean) {
        button.playbackState = when {
            isPlaying -> state ?: PlayerEvent.PlaybackState.PLAYING
            isPaused -> PlayerEvent.PlaybackState.PAUSED
            else -> PlayerEvent.PlaybackState.STOPPED
        }
    }

    @JvmStatic
    fun setPlayState(button: AIMPlayAndProgressButton, state: PlayerEvent.PlaybackState?,
                     live: Boolean, seekable: Boolean) {
        button.stopsInsteadOfPausing = live && !seekable
        button.playbackState = state ?: PlayerEvent.PlaybackState.UNKNOWN
    }
}
