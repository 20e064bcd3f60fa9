package app.playlist

import app.share.Navigator

/**
 * A host whose pages open playlist items (episodes, tracks) through its navigator.
 */
interface PlaylistActions {
    val playbackTarget: Navigator?
}
