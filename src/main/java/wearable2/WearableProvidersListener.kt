/*
 * Receives the current providers, each paired with its list of parameters.
 */
package wearable2

interface WearableProvidersListener {
    fun onProvidersUpdated(providers: Map<WearableProvider<*>, List<WearableParams>>)
}
