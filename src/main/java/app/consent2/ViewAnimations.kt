package app.consent2

import com.renvolia.templateapp.R

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat

/**
 * Animate fade out and then set visibility
 *
 * @receiver The view to animate
 * @param duration The duration of the animation
 * @param endVisibility The visibility to set after animation (View.GONE or View.INVISIBLE)
 * @param onAnimationEnd Optional callback to execute after animation ends
 */
fun View.fadeOutAndSetVisibility(duration: Long, endVisibility: Int = View.GONE, onAnimationEnd: (() -> Unit)? = null) {
    // Any fade still running on this view is cancelled first, so a new call replaces it instead of
    // stacking.
    clearAnimation()
    // A view that is already hidden is left alone, and onAnimationEnd is never called in that
    // case.
    if (visibility != View.VISIBLE) {
        return
    }

    val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out).apply {
        // The duration is scaled by the AnimationScales factor and truncated. For example, 300 ms
        // at 0.5 gives 150 ms, and a scale of 0 gives 0 ms.
        this.duration = (duration * AnimationScales.getScale(this@fadeOutAndSetVisibility.context)).toLong()
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Visibility changes only after the fade ends, so the view stays drawn while it
                // fades.
                this@fadeOutAndSetVisibility.visibility = endVisibility
                onAnimationEnd?.invoke()
            }

            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }
    startAnimation(animation)
}

/**
 * Animate fade in with the option to execute code after animation ends
 *
 * @receiver The view to animate
 * @param duration The duration of the animation
 * @param onAnimationEnd Optional callback to execute after animation ends
 */
fun View.fadeIn(duration: Long, onAnimationEnd: (() -> Unit)? = null) {
    clearAnimation()
    // An already visible view returns early, and the callback is not called.
    if (visibility == View.VISIBLE) {
        return
    }

    val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in).apply {
        this.duration = (duration * AnimationScales.getScale(this@fadeIn.context)).toLong()
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The view becomes visible when the animation starts, so the fade-in can be seen.
                this@fadeIn.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                onAnimationEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }
    startAnimation(animation)
}

/**
 * Set the background color based on the theme
 *
 * @receiver The view to set the background for
 * @param themeProvider The theme provider
 */
fun View.setThemeBackground(themeProvider: ThemeProvider) {
    setBackgroundColor(ContextCompat.getColor(
        context,
        if (themeProvider.isDarkTheme) ColorRes.backgroundDark else ColorRes.backgroundLight
    ))
}

/**
 * Update the background color based on the theme
 * If isVisible is true, set the highlight color and show the view
 * Otherwise, hide the view
 *
 * @receiver The view to update
 * @param themeProvider The theme provider
 * @param isVisible Whether the view is visible
 */
fun View.updateThemeBackground(
    themeProvider: ThemeProvider,
    isVisible: Boolean = true
) {
    if (isVisible) {

        setBackgroundColor(ContextCompat.getColor(
            context,
            if (themeProvider.isDarkTheme) ColorRes.highlightDark else ColorRes.highlightLight
        ))

        // Visibility is written only when it actually changes.
        if(visibility != View.VISIBLE) visibility = View.VISIBLE
    }
    else if(visibility != View.GONE) visibility = View.GONE
}
