/*
 * Open config class holding a nullable, private list of AdvertProvider instances.
 */
package privizo

open class ProviderListConfig(private var providers: List<AdvertProvider>?) {
    companion object
}
