package com.renvolia.framework.cast.v3.view.mediarouter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton

/**
 * Stand-in for the toolbar's Cast (media route) button: Google Cast and androidx.mediarouter are not
 * served here and no Cast receiver is reachable, so the button shows only while a route is
 * available (never, with the cast stand-in cast/CastController). It keeps the indicator drawable
 * and icon colour the screens give it.
 */
class ThemeableMediaRouteButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageButton(context, attrs) {

    init {
        visibility = View.GONE
    }

    fun setRemoteIndicatorDrawable(drawable: Drawable?) = setImageDrawable(drawable)

    fun setIconColor(color: Int) = setColorFilter(color, PorterDuff.Mode.SRC_IN)

    /** Shows the button while a Cast route is available. */
    fun setRouteAvailable(available: Boolean) {
        visibility = if (available) View.VISIBLE else View.GONE
    }
}
