package server

import java.util.Collections
import player.PlayerEventListener
import player.PlayerEvent
import adserver.AudioPreRollView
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
import player.PlayerHolder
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
        dropPreRolls()
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        SessionStore.initialise(CoreConfig(app), object : StatusListener {
            override fun onStatusChanged(status: StatusListener.Status) {}
        })
        val settings = app.getSharedPreferences(preferences, 0)
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY", settings, playerProviderResolver = StationMediaSources
        )
        runBlocking {
            startFeedsAsync(this, listOf(LanguagesFeedRepo.getFeed(), StylesFeedRepo.getFeed(), StartupFeedRepo.getFeed()))
        }
        stationId?.let { StartupFeedRepo.setCurrentStationId(it, settings) }
        AppContentManager.startContent()
    }

    /** The station's startup feeds: its content feeds, then its deferred ones (or those alone). */
    fun startStationFeeds(stationId: String = AppContentManager.getCurrentStation()!!.stationId!!, deferredOnly: Boolean = false) {
        val feeds = AppContentManager.getStartupFeeds(stationId)
        runBlocking { startFeedsAsync(this, if (deferredOnly) feeds.second else feeds.first + feeds.second) }
    }

    /** Before the app's own start: a fresh process, as the app's singletons outlive a test in Robolectric's shared sandbox. */
    fun freshProcess(server: FeedServer) {
        dropPreRolls()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        Platform.clear()
        AppInstanceManager::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppInstanceManager, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        SessionStore::class.java.getDeclaredField("core").apply { isAccessible = true }.set(SessionStore, null)
    }

    /**
     * At each set-up: the live pre-rolls of screens that earlier tests left open (a screen outlives its test here) stop
     * listening to the app's player, and a pre-roll still playing ends, so none stops or starts a later test's player.
     */
    fun dropPreRolls() {
        val listeners = PlayerHolder::class.java.getDeclaredField("eventListeners").apply { isAccessible = true }.get(PlayerHolder) as List<*>
        listeners.filterIsInstance<AudioPreRollView>().forEach { it.destroy() }
    }

    /**
     * What the app's player reports playing from now on: each service's title and media address. Audio plays faster
     * than real time under Robolectric, so an episode can end, and a stream buffer again, between two looks at the state.
     */
    fun played(): List<Pair<String?, String?>> {
        val played = Collections.synchronizedList(mutableListOf<Pair<String?, String?>>())
        PlayerHolder.addListener(object : PlayerEventListener {
            override fun playerEventReceived(evt: PlayerEvent) {
                if (evt.kind == PlayerEvent.Kind.PLAYBACK && evt.state == PlayerEvent.PlaybackState.PLAYING) {
                    played += PlayerHolder.currentService?.title to PlayerHolder.currentBearer?.mediaUrl
                }
            }
        })
        return played
    }

    fun stop(server: FeedServer) {
        AppContentManager.clearDown()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }
}
