/*
 * Builds Glide image requests. Setters collect the fields on a Request, and into, load or getUri
 * then read them. into shows one source in a view, with an optional fallback url. load preloads
 * into Glide's cache, and getUri gives the address for clients that load by uri.
 */
package imaging

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import app.image.ImageLoadListener
import app.image.ImageRequestBuilder
import app.image.ImageTransform
import com.bumptech.glide.Glide

/**
 * Image requests on Glide: a url (or resource) into a view, or the url itself for clients that load by uri (the car).
 */
class ImageRequestFactory : app.image.ImageRequestFactory {
    /**
     * Returns a new Request each time, so no settings carry over between images.
     */
    override fun newInstance(): ImageRequestBuilder<*> = Request()

    class Request : ImageRequestBuilder<Any> {
        private var url: String? = null
        private var fallback: String? = null
        private var resId: Int? = null
        private var placeholderRes: Int? = null
        private var errorRes: Int? = null
        // Zero means no size bound: the override is applied only when both width and height are
        // above zero.
        private var width = 0
        private var height = 0
        private var alpha = 1f

        override fun url(url: String?) = apply { this.url = url }
        override fun setCacheKey(url: String) {}
        override fun resourceId(resId: Int) = apply { this.resId = resId }
        override fun width(maxWidth: Int) = apply { width = maxWidth }
        override fun height(maxHeight: Int) = apply { height = maxHeight }
        override fun transform(transform: ImageTransform<Any>) = this
        override fun placeholder(placeHolderResId: Int?) { placeholderRes = placeHolderResId }
        override fun errorTransform(transform: ImageTransform<Any>) = this
        override fun errorResource(errorResId: Int?) { errorRes = errorResId }
        override fun fallbackUrl(url: String?) = apply { fallback = url }
        override fun placeholderResource(placeholderResId: Int?) = placeholder(placeholderResId)
        override fun alpha(alpha: Float) = apply { this.alpha = alpha }
        override fun color(color: Int) = this

        override fun into(imageView: ImageView?) {
            imageView ?: return
            imageView.alpha = alpha
            // The source is chosen in this order: resource id, then url, then fallback. For
            // example, with resId null, url "a" and fallback "b", Glide loads "a".
            var request = Glide.with(imageView).load(resId ?: url ?: fallback)
            if (width > 0 && height > 0) request = request.override(width, height)
            placeholderRes?.let { request = request.placeholder(it) }
            errorRes?.let { request = request.error(it) }
            // The fallback becomes the error request only when the url, not a resource, was the
            // source. In the example, a failure on "a" loads "b" at the same size, and errorRes
            // shows if "b" also fails.
            if (resId == null && url != null && fallback != null) {
                var fallbackRequest = Glide.with(imageView).load(fallback)
                if (width > 0 && height > 0) fallbackRequest = fallbackRequest.override(width, height)
                errorRes?.let { fallbackRequest = fallbackRequest.error(it) }
                request = request.error(fallbackRequest)
            }
            request.into(imageView)
        }

        // Does nothing without a context. Uses the same source order as into.
        override fun load(context: Context?, listener: ImageLoadListener?) {
            context ?: return
            Glide.with(context).load(resId ?: url ?: fallback).preload()
        }

        // The imageUrl argument wins over the stored url, then the fallback. The resource id is
        // never used here, and the result is null when no address is set.
        override fun getUri(context: Context?, imageUrl: String?): Uri? = (imageUrl ?: url ?: fallback)?.let { Uri.parse(it) }
    }
}
