package app.analytics

/**
 * Base of an analytics tracker's configuration.
 */
open class TrackerConfig
