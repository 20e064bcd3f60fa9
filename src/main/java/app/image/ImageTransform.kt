/*
 * Wraps a transform value of type T for an image request.
 */
package app.image

interface ImageTransform<T> {
    fun get(): T
}
