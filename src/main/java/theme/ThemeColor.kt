package theme

/**
 * A colour of the station's theme as the feeds give it, a hex string such as "#E2001A".
 */
class ThemeColor(val hex: String) {
    fun asHexString(): String = hex
}
