package newsdetail

import app.share.Navigator

/**
 * Implemented by the activity showing the news article pager (NewsActivity): the navigator the
 * pages report to, the screen orientation a video needs, and whether a detail is open over the
 * pages (then back closes that detail first).
 */
interface NewsHost {
    fun getNavigator(): Navigator
    fun lockLandscape()
    fun lockPortrait()
    fun setDetailShown(shown: Boolean)
}
