/*
 * Base config type that bounds the type parameter of WearableProvider.
 */
package wearable2

open class WearableProviderConfig
