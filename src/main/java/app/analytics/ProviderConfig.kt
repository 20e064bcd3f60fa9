package app.analytics

/**
 * Base of an analytics provider's configuration.
 */
open class ProviderConfig
