/*
 * Scales a target view to 1.1x or back to 1x over 175 ms. In step, it raises or lowers the
 * elevation of the view given at construction by up to 4 units from that view's starting
 * elevation. One ValueAnimator is created lazily and reused, and it is reversed for the backward
 * direction.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View

class ElevationAnimator(private var view: View?) {
    private var animator: ValueAnimator? = null
    private val baseElevation = view?.elevation ?: 0f
    
    private val updateListener = ValueAnimator.AnimatorUpdateListener { 
        applyElevation(it.animatedFraction)
    }

    fun animateScale(target: View, isForward: Boolean) {
        val scale = if (isForward) 1.1f else 1f
        val duration = 175L

        target.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(duration)
            .start()

        startAnimation(isForward, duration)
    }

    private fun startAnimation(forward: Boolean, d: Long) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(updateListener)
            }
        }
        when (forward) {
            true -> animator?.start()
            false -> animator?.reverse()
        }
        animator?.duration = d
    }

    private fun applyElevation(fraction: Float) {
        // Fraction 0.5 over a base of 2 gives 4.
        val elevationValue = baseElevation + (fraction * ELEVATION_RANGE)
        view?.elevation = elevationValue
    }

    private companion object {
        const val ELEVATION_RANGE = 4f
    }
}
