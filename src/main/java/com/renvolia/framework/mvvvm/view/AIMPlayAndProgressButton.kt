package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import player.PlayerEvent

/**
 * A play button that shows play, pause or stop for the playback state, and a spinner while buffering.
 * A live stream that cannot be paused offers stop.
 */
open class AIMPlayAndProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val icon = AppCompatImageView(context)
    private val progress = ProgressBar(context).apply { isIndeterminate = true }

    var playbackState: PlayerEvent.PlaybackState = PlayerEvent.PlaybackState.UNKNOWN
        set(value) {
            field = value
            update()
        }

    /** Live without seeking: pausing is offered as stop. */
    var stopsInsteadOfPausing = false
        set(value) {
            field = value
            update()
        }

    var playDescription: String? = null
    var pauseDescription: String? = null
    var stopDescription: String? = null

    init {
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        update()
    }

    /** The station's colour: the spinner's and the ring's round the button. */
    private var ringColor = Color.WHITE

    fun setIconColor(color: Int) {
        ringColor = color
        progress.indeterminateTintList = ColorStateList.valueOf(color)
        update()
    }

    private companion object {
        val PLAY_COLOR = Color.rgb(0x2E, 0x7D, 0x32)
        val PAUSE_COLOR = Color.rgb(0xC6, 0x28, 0x28)
    }

    private fun update() {
        val buffering = playbackState == PlayerEvent.PlaybackState.BUFFERING
        progress.visibility = if (buffering) View.VISIBLE else View.GONE
        val playing = buffering || playbackState == PlayerEvent.PlaybackState.PLAYING
        icon.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        // A plain round placeholder that shows on any bar: green to play, red to pause, the icon white on it.
        icon.imageTintList = ColorStateList.valueOf(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(if (playing) PAUSE_COLOR else PLAY_COLOR)
            setStroke(4, ringColor)
        }
        contentDescription = when {
            !playing -> playDescription
            stopsInsteadOfPausing -> stopDescription
            else -> pauseDescription
        }
    }
}
