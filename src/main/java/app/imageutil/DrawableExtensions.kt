package app.imageutil

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.SparseArray

/**
 * Apply an alpha from 0 to 1 (inclusive) to a [Drawable]
 * @param alpha the alpha value to apply to the target i.e. 0 to 1 (inclusive). It is scaled to 0 to 255 for the [Drawable.setAlpha] method; a negative value makes the drawable fully opaque
 */
fun Drawable.setDrawableAlpha(alpha: Float) = applyDrawableAlpha(this, alpha)

/**
 * The alpha is truncated, so 0.5 gives 127. A negative value gives 255, which is fully opaque.
 */
fun applyDrawableAlpha(drawable: Drawable, alpha: Float) {
    val drawableAlpha = (if (alpha >= 0) (255 * alpha).toInt() else 255)
    drawable.alpha = drawableAlpha
}

fun Drawable.tintDrawable(color: Int) = applyColorFilter(color, this)

/**
 * Creates a drawable tinted from a sparse array mapping states to colours
 * @param color [Int] The default color to use for the drawable
 * @param states [SparseArray<Int>] The map of states to colours
 * @return [Drawable] A drawable resource whose tint depends on its current state
 */
fun Drawable.createStateListTint(color: Int, states: SparseArray<Int>) = createStateListWithColors(color, states, this)

/**
 * Each state gets its own mutated copy, so a colour filter on one child does not tint the others.
 * Every child must be a BitmapDrawable, or the cast below throws ClassCastException.
 */
fun createStateListWithColors(defaultColor: Int, imageColorStates: SparseArray<Int>, resource: Drawable): Drawable {
    val answer = StateListDrawable()
    val count = imageColorStates.size()

    for (index in 0 until count) {
        // Each state set holds the single state attribute of one key. Children are added in key
        // order, so child i matches key i.
        val state = intArrayOf(imageColorStates.keyAt(index))
        answer.addState(state, resource.constantState?.newDrawable()?.mutate())
    }

    // Default state i.e. when the target view has no state
    answer.addState(IntArray(0), resource.constantState?.newDrawable()?.mutate())

    val stateContainerConstant: DrawableContainer.DrawableContainerState = answer.constantState as DrawableContainer.DrawableContainerState
    val children = stateContainerConstant.children
    val size = stateContainerConstant.childCount
    if (size == 0) {
        return answer
    }
    for (i in 0 until size) {
        val image = children[i] as BitmapDrawable
        if (i < imageColorStates.size()) {
            val color = imageColorStates[imageColorStates.keyAt(i)]
            applyColorFilter(color, image)
        }
    }

    // i.e. Initial state
    val image = children[size - 1] as BitmapDrawable
    applyColorFilter(defaultColor, image)

    return answer
}

fun drawableToBitmap(drawable: Drawable): Bitmap? {
    var bitmap: Bitmap?
    if (drawable is BitmapDrawable) {
        val bitmapDrawable = drawable
        // The drawable's own bitmap is returned, not a copy.
        bitmap = bitmapDrawable.bitmap
    } else {
        try {
            // ColorDrawable has no intrinsic size (-1), so 2x2 is used. Any other drawable without
            // an intrinsic size makes createBitmap throw, and the result is null.
            bitmap = Bitmap.createBitmap(
                if (drawable is ColorDrawable) 2 else drawable.intrinsicWidth,
                if (drawable is ColorDrawable) 2 else drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap!!)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
        }
    }
    return bitmap
}

/**
 * Creates a [RippleDrawable]
 *
 * The [pressedStateOpacity] is multiplied by 3 before it is applied as the alpha of the [RippleDrawable]
 *
 * @param normalColor [Int] A color value for the 'normal' state of the View (not pressed, focussed or activated etc) i.e. the underlying color of the [RippleDrawable]. When it is transparent, a white mask is added to the [RippleDrawable]
 * @param pressedColor [Int] A color value for the ripple/system ripple color. This param is used to work out the color state list to add to the [RippleDrawable]
 * @param pressedStateOpacity [Float] A float value between 0 and 1 (inclusive) used as the alpha for the ripple drawable
 */
fun createRippleDrawable(normalDrawable: Drawable, normalColor: Int, pressedColor: Int, pressedStateOpacity: Float): Drawable =
    RippleDrawable(createPressedColorStateList(normalColor, pressedColor), normalDrawable, if (normalColor == Color.TRANSPARENT) ColorDrawable(Color.WHITE) else null).apply {
        // The opacity is tripled, so 0.1 gives 255 * 0.3 = 76. Values above about 0.33 are capped
        // at 255.
        alpha = (255 * (pressedStateOpacity * 3)).toInt().coerceAtMost(255)
    }

fun Drawable.createRippleDrawableExt(normalColor: Int, pressedColor: Int, pressedStateOpacity: Float) = createRippleDrawable(this, normalColor, pressedColor, pressedStateOpacity)

fun Drawable.drawableToBitmapExt() = drawableToBitmap(this)

/**
 * A single empty state set matches every state, so the ripple always uses pressedColor.
 * normalColor has no effect here.
 */
fun createPressedColorStateList(normalColor: Int, pressedColor: Int) = ColorStateList(arrayOf(IntArray(0)), intArrayOf(pressedColor))

fun applyColorFilter(color: Int, drawable: Drawable?): Drawable? {
    return if (drawable != null) {
        // mutate() keeps the filter off other drawables that share this one's constant state.
        // SRC_ATOP tints only the opaque pixels and keeps the drawable's shape.
        drawable.mutate().colorFilter =
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        drawable
    } else {
        null
    }
}
