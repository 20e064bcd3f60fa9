package theme

/**
 * The play bar's background colour, a hex string such as "#E2001A"; read as value or color.
 */
class PlayBarBgColor(val value: String) {
    val color: String
        get() = value
}
