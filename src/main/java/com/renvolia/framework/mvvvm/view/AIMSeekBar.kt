package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar in percent (0-100) that tells its [SeekListener] when the user takes the thumb
 * (so progress updates stop moving it) and where it was let go.
 */
class AIMSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    interface SeekListener {
        fun seekToPercent(percent: Int)
        fun disableUpdates()
    }

    var seekListener: SeekListener? = null

    init {
        max = 100
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekListener?.disableUpdates()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekListener?.seekToPercent(seekBar.progress)
            }
        })
    }
}
