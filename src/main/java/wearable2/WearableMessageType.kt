/*
 * Message kinds with the fixed integer ids 0, 1 and 2, exposed through Identifiable.
 */
package wearable2

enum class WearableMessageType : Identifiable {
    IMAGE_REQ {
        override fun getId(): Int = 0
    },
    IMAGE_RESPONSE {
        override fun getId(): Int = 1
    },
    PLAYER {
        override fun getId(): Int = 2
    };

    companion object
}
