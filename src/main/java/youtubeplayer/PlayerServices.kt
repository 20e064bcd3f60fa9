package youtubeplayer

import app.analytics.Tracker

/**
 * What a player view uses from the app: the tracker its video events go to and the activity's
 * container for the full screen player.
 */
interface PlayerServices {
    val tracker: Tracker?
    val viewGroupId: Int?
}
