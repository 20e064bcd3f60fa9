package wearable2

import app.image.ImageRequestFactory

/**
 * Open so that WearableService2 can be typed by a subclass config.
 */
open class WearableConfig(
    private var wearableProviders: List<WearableProvider<*>>,
    private val appInitHandler: AppInitHandler,
    private var imageRequestFactory: ImageRequestFactory?
) {
}
