/*
 * Forces the frame's height from its width and a ratio, and otherwise measures as a plain
 * FrameLayout; a new layout pass is asked for only when the ratio really changes.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame whose height follows its width by an aspect ratio (width / height); 0 measures as usual.
 */
open class AIMAspectRatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var aspectRatio = 0f

    fun setAspectRatio(ratio: Float) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        if (aspectRatio > 0f && width > 0) {
            // A width of 300 px with a ratio of 1.5 gives a height of 200; toInt truncates, so 301
            // / 1.5 also gives 200.
            val height = (width / aspectRatio).toInt()
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
