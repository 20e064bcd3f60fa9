package app.navigation

import app.share.Navigator

/**
 * A host that gives its pages the navigator they move through.
 */
interface NavigationActions {
    val playbackTarget: Navigator?
}
