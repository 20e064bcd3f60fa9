/*
 * Provides one shared ResourceConfig, created eagerly and returned by getInstance, which JvmStatic
 * exposes as a static method to Java.
 */
package app.resource

import resources.BaseResourceConfig

/**
 * A configuration class for [ResourceLoader]
 */
class ResourceConfig : BaseResourceConfig() {
    companion object {
        private val instance = ResourceConfig()
        @JvmStatic
        fun getInstance(): ResourceConfig {
            return instance
        }
    }
}
