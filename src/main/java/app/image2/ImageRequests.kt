/*
 * Helpers that take a new builder from the factory and set the given string as its URL.
 */
package app.image2

import app.image.ImageRequestFactory as ImageRequestBuilderFactory

/**
 * Uses the receiver string as the image URL.
 */
fun String.requestImage(
    factory: ImageRequestBuilderFactory
) = requestImageFromUrl(
    imageUrl = this,
    factory = factory
)

fun requestImageFromUrl(
    imageUrl: String,
    factory: ImageRequestBuilderFactory
) = factory.newInstance().url(imageUrl)
