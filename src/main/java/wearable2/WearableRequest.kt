/*
 * A request identified by a string request id.
 */
package wearable2

interface WearableRequest {
    fun getRequestId(): String
}
