package app.player.ui

import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import player.PlayerController

/**
 * Sets the player view model up on a news item's audio, each news item of the playlist standing as
 * an on-demand item of its feed.
 */
fun PlayerViewModel.initializeFromNews(item: NewsItem, playlist: List<NewsItem>, player: PlayerController) {
    val services = playlist.map { news ->
        ODItem(news.feed, news.feature).apply {
            rssItem = news.item
            guid = news.id
        }
    }
    initialize(services.getOrNull(playlist.indexOf(item)), services, player)
}
