/*
 * Extends the base wearable configuration with an optional lifecycle manager, overriding its
 * providers, init handler and image factory with properties set from the constructor. A shared
 * empty instance serves as the fallback until a real configuration is supplied.
 */
package wearable

import app.image.ImageRequestFactory
import lifecycle.AppLifecycleManager2
import wearable2.AppInitHandler
import wearable2.WearableConfig as BaseWearableConfig
import wearable2.WearableProvider

class WearableConfig(
    wearableProviders: List<WearableProvider<*>>,
    appInitHandler: AppInitHandler,
    imageRequestFactory: ImageRequestFactory?,
    lifecycleManager: AppLifecycleManager2? = null) :
        BaseWearableConfig(wearableProviders,appInitHandler,imageRequestFactory)
{

    companion object {
        /**
         * The fallback has no providers, no image factory and a default init handler.
         */
        private val EMPTY = WearableConfig(ArrayList(), DefaultAppInitHandler(),null,null)

        fun getDefault(): WearableConfig {
            return EMPTY
        }
    }


    override var wearableProviders: List<WearableProvider<*>> = wearableProviders
    override val appInitHandler: AppInitHandler = appInitHandler
    override var imageRequestFactory: ImageRequestFactory? = imageRequestFactory
    private var lifecycleManager: AppLifecycleManager2? = lifecycleManager
}
