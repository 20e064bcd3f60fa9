/*
 * Provider base whose setConfig accepts only its own ProviderConfig subtype.
 */
package app.analytics

abstract class AbstractProvider<PConfig : ProviderConfig> : AnalyticsProvider {
    abstract fun setConfig(config: PConfig)
}
