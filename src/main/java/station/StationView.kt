package station

/**
 * The screen side a station-level view model talks to.
 */
interface StationView {
    /** Shows a short message; a screen without a place for it ignores it. */
    fun showMessage(message: String?) {}
}
