package network

/** The kind of network the device is on. */
enum class ConnectionType {
    NONE,
    WIFI,
    MOBILE,
    OTHER
}
