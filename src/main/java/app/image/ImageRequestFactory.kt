/*
 * Supplies a fresh image request builder for each image load.
 */
package app.image

interface ImageRequestFactory {
    fun newInstance(): ImageRequestBuilder<*>
}
