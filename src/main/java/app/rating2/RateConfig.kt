/*
 * Settings for the rating prompt: the lifecycle manager used to find the current activity, the
 * dialog's title, message and three button labels, and the store URL to open.
 */
package app.rating2

import lifecycle.AppLifecycleManager2
import rating.RatePromptProviderConfig

class RateConfig(
    val lifecycleManager: AppLifecycleManager2?,
    val promptTitle: String,
    val promptMessage: String,
    val rateButtonText: String,
    val cancelButtonText: String,
    val rateLaterButtonText: String,
    val storeUrl: String
) : RatePromptProviderConfig() {
    companion object {
        /**
         * With a null lifecycleManager, showRatePrompt skips the dialog entirely, so the empty
         * strings are never shown.
         */
        private val defaultConfig = RateConfig(
            lifecycleManager = null,
            promptTitle = "",
            promptMessage = "",
            rateButtonText = "",
            cancelButtonText = "",
            rateLaterButtonText = "",
            storeUrl = ""
        )

        fun getDefaultConfig() = defaultConfig
    }
}
