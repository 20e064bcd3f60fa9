/*
 * Tints an ImageView's current drawable; a null tint leaves it untouched.
 */
package app.framework.extensions

import android.widget.ImageView
import app.imageutil.tintDrawable

fun ImageView.applyTint(tint: Int?) {
    tint ?: return
    setImageDrawable(drawable?.tintDrawable(tint))
}
