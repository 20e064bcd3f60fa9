/*
 * Declares a single no-argument release method for implementers to provide.
 */
package privizo

interface AdvertLifecycle {
    fun release()
}
