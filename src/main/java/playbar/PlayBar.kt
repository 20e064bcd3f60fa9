package playbar

/**
 * The expandable play bar as its view model sees it.
 */
interface PlayBar {
    val state: PlayBarState

    fun showCallToAction()
}
