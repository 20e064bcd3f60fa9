package adapters

import android.widget.ImageView
import app.framework.extensions.applyTint
import app.framework.extensions.parseColor

/**
 * Binding adapter for an image's tint; null leaves the image as it is.
 */
object ImageViewAdapters {

    @JvmStatic
    fun setTintColor(view: ImageView, color: String?) {
        color ?: return
        view.applyTint(parseColor(color))
    }
}
