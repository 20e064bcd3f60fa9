/*
 * A message with a string id, tied to the transport it came through, with optional serializable
 * extras.
 */
package wearable2

import java.io.Serializable

class WearableMessage(
    val id: String,
    val provider: WearableTransport,
    private val extras: HashMap<String, Serializable>?
)
