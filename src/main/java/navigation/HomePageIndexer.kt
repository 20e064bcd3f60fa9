package navigation

import app.share.Navigator
import app.share.PageTrackerPrimary
import app.share.SocialHandler

/**
 * The home screen's pages as its navigator tracks them: the host on show (which shares the
 * current page) and the listeners told of each page change.
 */
class HomePageIndexer(private val navigator: Navigator = PageTrackerPrimary) {
    val socialHandler: SocialHandler? get() = navigator.currentPage

    fun register(listener: Navigator.PageListener) = navigator.addListener(listener)

    fun unregister(listener: Navigator.PageListener) = navigator.removeListener(listener)

    companion object {
        val instance = HomePageIndexer()
    }
}
