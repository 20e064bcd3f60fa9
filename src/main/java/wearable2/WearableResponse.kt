/*
 * A response carrying a status code and a string payload.
 */
package wearable2

interface WearableResponse {
    val statusCode: Int
    val payload: String
}
