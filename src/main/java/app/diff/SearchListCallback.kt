package app.diff

import actions.DialAction
import actions.Email
import app.transitions.PlayerSource
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem

/**
 * What the search list's adapter hands on from its rows (SearchVM.SearchView's events, and the rows' scrolling),
 * under the names the search screen's listener (SearchFeatureListener) takes them by.
 */
interface SearchListCallback : SearchFeatureListener {
    fun onNewsClick(item: NewsItem) = onNewsItem(item)
    fun onYouTubeClick(youTubeItem: YouTubeItem) = onYouTubeItem(youTubeItem)
    fun onFeedClick(channel: Startup.Station.Feed, feature: Startup.Station.Feature) = onFeedSelected(channel, feature)
    fun onStationClick(station: Startup.Station, source: PlayerSource?) = onEllaRex(station, source)
    fun showFeature(feature: Startup.Station.Feature?) = onFeatureSelected(feature)
    fun onPhoneClick(telephone: DialAction) = onCall(telephone)
    fun onEmailClick(email: Email) = onEmail(email)
    fun onPhoneAction(telephone: DialAction) = onText(telephone)

    /** Scrolling a row's items, or a row's item starting to play, puts the keyboard away. */
    fun onSearchScrolled() = onClose()
    override fun onRefresh() = onClose()
    override fun onAction() = onRefresh()
}
