/*
 * Settings for the wearable service: its providers, the app init handler and an optional image
 * request factory.
 */
package wearable2

import app.image.ImageRequestFactory

open class WearableConfig(
    open var wearableProviders: List<WearableProvider<*>>,
    open val appInitHandler: AppInitHandler,
    open var imageRequestFactory: ImageRequestFactory?
) {
}
