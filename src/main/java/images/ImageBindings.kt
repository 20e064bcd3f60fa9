package images

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Binding adapter that loads an image: the url, else the fallback url, else the error resource; the
 * placeholder colour or resource shows meanwhile. Width and height, when given, bound the decoded size.
 * Without any url the view is cleared.
 */
object ImageBindings {

    @JvmStatic
    fun loadImage(view: ImageView, url: String?, fallbackUrl: String?, placeholderColor: Int?,
                  placeholderRes: Int?, errorRes: Int?, width: Int?, height: Int?, circleCrop: Boolean?) {
        val source = url?.takeIf { it.isNotBlank() } ?: fallbackUrl?.takeIf { it.isNotBlank() }
        val glide = Glide.with(view)
        if (source == null) {
            glide.clear(view)
            when {
                errorRes != null -> view.setImageResource(errorRes)
                placeholderColor != null -> view.setImageDrawable(ColorDrawable(placeholderColor))
                else -> view.setImageDrawable(null)
            }
            return
        }
        var request = glide.load(source)
        if (placeholderRes != null) {
            request = request.placeholder(placeholderRes)
        } else if (placeholderColor != null) {
            request = request.placeholder(ColorDrawable(placeholderColor))
        }
        if (source == url && fallbackUrl != null && fallbackUrl != url) {
            request = request.error(glide.load(fallbackUrl))
        } else if (errorRes != null) {
            request = request.error(errorRes)
        }
        if (width != null && height != null) {
            request = request.override(width, height)
        }
        if (circleCrop == true) {
            request = request.circleCrop()
        }
        request.into(view)
    }
}
