package app.analytics2

import app.analytics.ProviderConfig as DimenRes

/**
 * A configuration class specific to [app.analytics.AbstractProvider]s
 */
class AnalyticsConfig: DimenRes() {
    companion object {
        /**
         * The single shared instance, created when the companion is first used.
         */
        private var instance = AnalyticsConfig()

        @JvmStatic
        fun getInstance(): AnalyticsConfig = instance
    }

    // implement your own custom config implementation
}
