/*
 * A horizontal row of a play button and a progress bar that fills the width the button leaves.
 * Callers push the playback state, the progress, one tint and the spoken descriptions through the
 * setters, and each setter writes straight onto the two child views.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton
import com.renvolia.templateapp.core.languages.Languages
import player.PlayerEvent

/**
 * A track's preview control: the play button for the preview's playback state and a bar for how
 * far (0-100) the preview has played.
 */
class TrackPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val button = AIMPlayAndProgressButton(context)
    /**
     * With max at 100, setProgress takes a percentage: setProgress(50) fills half the bar, and
     * ProgressBar clamps values outside 0-100 to that range.
     */
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1 gives the bar all the row's width the button does not take.
        addView(bar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setPlaybackState(state: PlayerEvent.PlaybackState) {
        button.playbackState = state
    }

    fun setProgress(progress: Int) {
        bar.progress = progress
    }

    fun setProgressColor(color: Int) {
        bar.progressTintList = ColorStateList.valueOf(color)
        // One color tints both the bar and the button's icon, so the two always match.
        button.setIconColor(color)
    }

    fun setStrings(strings: Languages.Language.Strings) {
        button.playDescription = strings.access_home_play_button
        button.pauseDescription = strings.access_home_pause_button
        button.stopDescription = strings.access_home_stop_button
        // Writing the state back to itself runs the button's playbackState setter again, now with
        // the new descriptions set.
        button.playbackState = button.playbackState
    }
}
