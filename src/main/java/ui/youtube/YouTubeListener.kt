package ui.youtube

import app.share.Navigator

/**
 * Implemented by the parent fragment or hosting context; supplies the playback target for load.
 */
interface YouTubeListener {

    // region Listener
    val playbackTarget: Navigator
    // endregion
}
