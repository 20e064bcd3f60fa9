package rating

/**
 * Base of a rating prompt provider's config.
 */
abstract class RatePromptProviderConfig
