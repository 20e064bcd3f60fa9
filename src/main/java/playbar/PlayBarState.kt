package playbar

/**
 * How far the expandable play bar is open.
 */
enum class PlayBarState {
    UNKNOWN,
    COLLAPSED,
    EXPANDED
}
