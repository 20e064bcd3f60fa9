package server

import app.content.AppContentManager
import app.status.StatusListener
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import config.AppConfig
import config.CoreConfig
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import session.SessionStore
import app.playback.MediaSourceFactory as StationMediaSources

/**
 * The app's content as its start loads it, from a test's own stub feed server: the session, then the
 * startup feeds (strings, styles, stations), then a station's feeds.
 */
object TestContent {

    fun start(server: FeedServer, preferences: String) {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        SessionStore.initialise(CoreConfig(app), object : StatusListener {
            override fun onStatusChanged(status: StatusListener.Status) {}
        })
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY",
            app.getSharedPreferences(preferences, 0), playerProviderResolver = StationMediaSources
        )
        runBlocking {
            startFeedsAsync(this, listOf(LanguagesFeedRepo.getFeed(), StylesFeedRepo.getFeed(), StartupFeedRepo.getFeed()))
        }
        AppContentManager.startContent()
    }

    /** The station's startup feeds: its content feeds, then its deferred ones (or those alone). */
    fun startStationFeeds(stationId: String = AppContentManager.getCurrentStation()!!.stationId!!, deferredOnly: Boolean = false) {
        val feeds = AppContentManager.getStartupFeeds(stationId)
        runBlocking { startFeedsAsync(this, if (deferredOnly) feeds.second else feeds.first + feeds.second) }
    }

    fun stop(server: FeedServer) {
        AppContentManager.clearDown()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }
}
