/*
 * Resolves a theme attribute to its resource id, then loads that drawable using the context's
 * current theme.
 */
package app.imageutil

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * Resolve 'themeable' drawables in a theme
 */
fun Context.resolveThemeDrawable(attributeId: Int): Drawable {
    val typedValue = TypedValue()
    theme.resolveAttribute(attributeId, typedValue, true)
    return resources.getDrawable(typedValue.resourceId, theme)
}
