package wearable2

/**
 * Ids are fixed per constant, not taken from the ordinal, so reordering keeps them stable.
 */
enum class WearableMessageType : Identifiable {
    IMAGE_REQ {
        override val id: Int
            get() = 0
    },
    IMAGE_RESPONSE {
        override val id: Int
            get() = 1
    },
    PLAYER {
        override val id: Int
            get() = 2
    };

    companion object
}
