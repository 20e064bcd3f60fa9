package cast

/**
 * Plain stand-in for the Cast controller: Google Cast (play-services-cast-framework) is not served
 * here, and a Cast device is a device this host lacks. It keeps its configuration; it finds no
 * receivers.
 */
class CastController(val config: CastConfig) {
    fun isConnected() = false
}
