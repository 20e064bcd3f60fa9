package app.image

import android.content.Context
import android.net.Uri
import android.widget.ImageView

/**
 * T is the image library's transform type, carried by the ImageTransform values given to transform
 * and errorTransform.
 */
interface ImageRequestBuilder<T> {

    // Set a url for the image
    fun url(url: String?): ImageRequestBuilder<T>

    fun setCacheKey(url: String)

    fun resourceId(resId: Int): ImageRequestBuilder<T>

    // Set max width of the image
    fun width(maxWidth: Int): ImageRequestBuilder<T>

    // Set max height of the image
    fun height(maxHeight: Int): ImageRequestBuilder<T>

    fun transform(transform: ImageTransform<T>): ImageRequestBuilder<T>

    /**
     * Unlike the chainable setters, this returns nothing and must be a separate statement.
     */
    fun placeholder(placeHolderResId: Int?)

    fun errorTransform(transform: ImageTransform<T>): ImageRequestBuilder<T>

    // Error resource id
    fun errorResource(errorResId: Int?)

    // Fallback url
    fun fallbackUrl(url: String?): ImageRequestBuilder<T>

    // Set the image view that the request will apply to
    fun into(imageView: ImageView?)

    fun placeholderResource(placeholderResId: Int?)

    /**
     * Delivers the outcome to the listener instead of an image view.
     */
    fun load(context: Context?, listener: ImageLoadListener?)

    fun alpha(alpha: Float): ImageRequestBuilder<T>

    // Set the color to apply
    fun color(color: Int): ImageRequestBuilder<T>

    fun getUri(context: Context?, imageUrl: String?): Uri?

}
