/*
 * Exposes an integer id for requests and message types.
 */
package wearable2

interface Identifiable {
    fun getId(): Int
}
