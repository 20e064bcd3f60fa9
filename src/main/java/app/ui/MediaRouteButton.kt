/*
 * Tints the cast button icon from a color string; a null string leaves the icon unchanged.
 */
package app.ui

import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton
import app.framework.extensions.ColorParser

fun ThemeableMediaRouteButton.setButtonIconColor(c: String?) {
    c?.let {
        setIconColor(ColorParser.parse(c))
    }
}
