/*
 * Base class for providers: a transport typed by its own config class.
 */
package wearable2

abstract class WearableProvider<WPConfig : WearableProviderConfig>
    : WearableTransport
