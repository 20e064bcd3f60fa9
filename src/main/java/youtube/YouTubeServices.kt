package youtube

import app.analytics.Tracker
import youtubeplayer.PlayerServices

/**
 * The app's services for its YouTube player views; the app sets the tracker and the full screen
 * container when it has them.
 */
object YouTubeServices : PlayerServices {
    override var tracker: Tracker? = null
    override var viewGroupId: Int? = null
}
