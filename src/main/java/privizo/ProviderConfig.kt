/*
 * Open base class with no members besides an empty companion object.
 */
package privizo

open class ProviderConfig {
    companion object
}
