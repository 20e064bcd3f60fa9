/*
 * Makes an image request from a URL string: gets a fresh builder from the factory and sets the URL
 * as its fallback.
 */
package app.imageutil

import app.image.ImageRequestBuilder
import app.image.ImageRequestFactory

fun String.toImageRequest(factory: ImageRequestFactory): ImageRequestBuilder<*>? = createImageRequest(this, factory)

fun createImageRequest(imageUrl: String, factory: ImageRequestFactory): ImageRequestBuilder<*>? {
    val builder: ImageRequestBuilder<*> = factory.newInstance().fallbackUrl(imageUrl)
    return builder
}
