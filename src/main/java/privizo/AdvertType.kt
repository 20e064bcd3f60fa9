package privizo

/**
 * The kind of advert a config asks its provider for; each provider lists its own.
 */
interface AdvertType
