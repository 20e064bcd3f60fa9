/*
 * Draws a round record button by hand: a filled disc, a thin border, a thicker progress arc and a
 * centred icon. Two image slots, each a tinted drawable with an optional background colour, are
 * chosen at draw time by progress. Every setter invalidates, so the next draw shows the change.
 */
package com.renvolia.framework.record.microphone.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The record-a-message button: a round button with a border and a ring that fills with the
 * recording's progress (percent). It shows its initial image until the progress is full, then its
 * final image, each tinted and on its own background colour.
 */
class AIMRecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * A null drawable or a null background colour means that part is simply not drawn.
     */
    private class ButtonImage(val drawable: Drawable?, val backgroundColor: Int?)

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private var initialImage: ButtonImage? = null
    private var finalImage: ButtonImage? = null

    var boarderColor: Int = Color.BLACK
        set(value) { field = value; invalidate() }
    var progressFillColor: Int = Color.RED
        set(value) { field = value; invalidate() }
    /** 0 to 100. */
    var progress: Float = 0f
        set(value) { field = value.coerceIn(0f, 100f); invalidate() }

    fun setInitialImage(imageResource: Int, imageColor: Int?, backgroundColor: Int?) {
        initialImage = image(imageResource, imageColor, backgroundColor)
        invalidate()
    }

    fun setFinalImage(imageResource: Int, imageColor: Int?, backgroundColor: Int?) {
        finalImage = image(imageResource, imageColor, backgroundColor)
        invalidate()
    }

    private fun image(imageResource: Int, imageColor: Int?, backgroundColor: Int?) = ButtonImage(
        ContextCompat.getDrawable(context, imageResource)?.mutate()?.apply {
            imageColor?.let { setColorFilter(it, PorterDuff.Mode.SRC_IN) }
        },
        backgroundColor
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by the progress stroke width keeps the wider ring inside the view, because a
        // stroke is drawn centred on the oval's edge.
        val inset = progressPaint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        // At 100 the final image is used, falling back to the initial one if no final image was
        // set.
        val image = if (progress >= 100f) finalImage ?: initialImage else initialImage
        image?.backgroundColor?.let {
            backgroundPaint.color = it
            canvas.drawOval(bounds, backgroundPaint)
        }
        borderPaint.color = boarderColor
        canvas.drawOval(bounds, borderPaint)
        progressPaint.color = progressFillColor
        // The arc starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per percent, so
        // 25 draws a quarter ring and 100 a full one.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, progressPaint)
        image?.drawable?.let {
            // The icon is a square half the shorter side, centred: in a 200 by 100 view it is 50
            // px wide, at left 75 and top 25.
            val size = (minOf(width, height) / 2)
            val left = (width - size) / 2
            val top = (height - size) / 2
            it.setBounds(left, top, left + size, top + size)
            it.draw(canvas)
        }
    }
}
