package app.news

/**
 * Where the station's news comes from. The news feeds (NewsFeedRepo) are RSS feeds.
 */
object NewsRepo {

    enum class Source { RSS }

    fun getSource(): Source = Source.RSS
}
