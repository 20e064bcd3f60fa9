/*
 * Config that passes a nullable advert provider list to its superclass, with a shared default that
 * holds no providers.
 */
package app.config

import privizo.AdvertProvider
import privizo.ProviderListConfig

class AppConfig(private var providers: List<AdvertProvider>?) :
    ProviderListConfig(providers) {

    companion object {
        private val defaultConfig = AppConfig(
            providers = null,
        )

        fun getDefaultConfig() = defaultConfig
    }
}
