package server

import androidx.startup.AppInitializer
import app.AppInstanceManager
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
import startup.Platform
import app.playback.MediaSourceFactory as StationMediaSources

/**
 * The app's content as its start loads it, from a test's own stub feed server: the session, then the
 * startup feeds (strings, styles, stations), then a station's feeds.
 */
object TestContent {

    /** [stationId]: the station the user chose before, else the feed's default. */
    fun start(server: FeedServer, preferences: String, stationId: String? = null) {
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
        stationId?.let { StartupFeedRepo.setCurrentStationId(it, app.getSharedPreferences(preferences, 0)) }
        AppContentManager.startContent()
    }

    /** The station's startup feeds: its content feeds, then its deferred ones (or those alone). */
    fun startStationFeeds(stationId: String = AppContentManager.getCurrentStation()!!.stationId!!, deferredOnly: Boolean = false) {
        val feeds = AppContentManager.getStartupFeeds(stationId)
        runBlocking { startFeedsAsync(this, if (deferredOnly) feeds.second else feeds.first + feeds.second) }
    }

    /** Before the app's own start: a fresh process, as the app's singletons outlive a test in Robolectric's shared sandbox. */
    fun freshProcess(server: FeedServer) {
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        Platform.clear()
        AppInstanceManager::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppInstanceManager, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        SessionStore::class.java.getDeclaredField("core").apply { isAccessible = true }.set(SessionStore, null)
    }

    fun stop(server: FeedServer) {
        AppContentManager.clearDown()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }
}
