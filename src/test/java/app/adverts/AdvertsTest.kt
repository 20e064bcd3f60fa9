/*
 * Robolectric tests that start the app against a local feed server and check its adverts: the home
 * banner, the news list's advert rows and a failed load, a station pre-roll played before its
 * stream, and the splash advert moving on to home. Further tests cover the ad SDK's data
 * collectors, its tap detector and its video tracker, outside the app's screens. setUp gives each
 * test a fresh server and content; tearDown stops playback, drains the main looper and stops the
 * server. Views are found by walking the view tree, and waits poll the main looper until a
 * condition holds or 45 seconds pass.
 */
package app.adverts

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.SurfaceView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.startup.InitializationProvider
import app.binding2.HomeActivityBinding
import app.content.AppContentManager
import app.profile.ProfileCollector
import app.profile.SelfDeclaredCollector
import app.taptap.detector.TapTapDetector
import com.ad.core.AdSDK
import com.ad.core.video.AdVideoView
import com.adswizz.common.video.AdVideoState
import com.adswizz.datacollector.config.ConfigDataCollector
import com.adswizz.datacollector.config.ConfigEndpoints
import com.adswizz.datacollector.config.ConfigProfile
import com.adswizz.datacollector.config.ConfigSelfDeclared
import com.adswizz.interactivead.internal.model.MethodTypeData
import com.adswizz.interactivead.internal.model.TapTapParams
import cylalix.video.CylalixVideoTrackerImpl
import detector.BaseDetector
import event.DetectorEvent
import com.renvolia.framework.adverts.view.AIMAdView
import adserver.AudioPreRollView
import privizo.AdvertEvent
import privizo.AdvertListener
import com.renvolia.templateapp.R
import com.renvolia.templateapp.StartApp
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.splashad.SplashAdActivity
import java.lang.ref.WeakReference
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import player.PlayerEvent.PlaybackState
import player.PlayerEventType
import player.PlayerHolder
import player.exo.ExoPlayerController
import app.playback.PlaybackSources
import player.PlayerState
import server.FeedServer
import server.TestContent
import tracker.OmsdkAdEventsFactory
import tracker.OmsdkAdSessionFactory
import tracker.OmsdkVideoData
import tracker.OmsdkVideoEventsFactory

/** The sample feed's adverts, from the app's start: each slot shows the ad service's placeholder, or stays hidden. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdvertsTest {

    /**
     * A new server for each test; setUp assigns it before anything reads it.
     */
    private lateinit var server: FeedServer
    /**
     * Lazy, so only the pre-roll test, the one that reads it, builds this controller.
     */
    private val player by lazy { ExoPlayerController(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        server = FeedServer.start()
        // Called with this test's server before any activity starts, so the app's content comes
        // from it.
        TestContent.freshProcess(server)
    }

    @After
    fun tearDown() {
        // What the app's own player plays (the pre-roll test's stream) does not play on into later tests.
        TestContent.dropPreRolls()
        PlayerHolder.stop()
        // Runs main-thread work still pending before the server is stopped.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /**
     * Runs the startup InitializationProvider first so the app's initializers have run, then
     * launches from the launcher; the cast fails if an activity other than HomeActivity comes up.
     */
    private fun start(): HomeActivity =
        Robolectric.setupContentProvider(InitializationProvider::class.java).let { StartApp.launchFromLauncher() as HomeActivity }

    /**
     * Polls until the condition holds. Each round fails the test once 45 s of wall time have
     * passed, advances the main looper by 100 ms, and sleeps 20 ms so work on other threads can
     * progress.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 45_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first list of the view and all its descendants of the given type, the view itself
     * first.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: emptyList())

    /** The slots showing an advert's "Advert" placeholder. */
    private fun shownAdverts(root: View) = find(root, AIMAdView::class.java)
        .filter { it.isShown && find(it, TextView::class.java).any { t -> t.isShown && t.text == "Advert" } }

    private fun openNews(activity: HomeActivity) {
        // Reaches the drawer's view model through the data binding of the content view's first
        // child; the !! fail the test if the binding or its vm is missing.
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.vm!!.drawer
        // Opens news as a drawer tap would, through the menu item titled News; first fails if
        // there is none.
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == "News" })
        waitFor("the news rows") { activity.findViewById<View>(R.id.rv)?.let { find(it, TextView::class.java).any { t -> t.id == R.id.newsTitle } } == true }
        // Gives the list a real size and layout so its rows are laid out on screen before they are
        // counted.
        activity.findViewById<View>(R.id.rv).run { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        // Half a second of main looper time for the rows' adverts to load and show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun theHomeScreenShowsTheStationsBannerPlaceholder() {
        val activity = start()
        // Passes once any visible slot shows the placeholder; waitFor fails it after 45 s.
        waitFor("the banner") { shownAdverts(activity.window.decorView).isNotEmpty() }
    }

    @Test
    fun theNewsListShowsItsAdvertRowAndTheAdobeTrackerTheirPageViews() {
        val activity = start()
        openNews(activity)
        // Five items at the feed's interval of 2: two advert rows, before the third and the fifth.
        assertEquals(2, shownAdverts(activity.findViewById(R.id.rv)).size)
        // From each trackState line under the tracker's log tag, takes the word after "pageName :
        // ".
        val pages = ShadowLog.getLogsForTag("AdobeTracker").filter { it.msg.startsWith("trackState") }.map { it.msg.substringAfter("pageName : ").substringBefore(" ") }
        // containsAll, so other page views and repeats are allowed.
        assertTrue("Adobe page views: $pages", pages.containsAll(listOf("homePage", "rssPage")))
    }

    @Test
    fun anAdvertWhoseLoadFailsLeavesItsRowHidden() {
        val activity = start()
        // The ad service refuses a request without its ad unit.
        AppContentManager.getCurrentStation()!!.features!!.first { it.id == "alpha-news" }.adverts!!.single().publisherId = null
        // News is opened only after the change, so the list is built from the feature with no
        // publisher id.
        openNews(activity)
        val rows = find(activity.findViewById(R.id.rv), AIMAdView::class.java)
        // Both advert rows still exist, but none may be visible.
        assertEquals(2, rows.size)
        assertTrue(rows.all { it.visibility == View.GONE })
    }

    @Test
    fun playOnAStationWithAPreRollPlaysThePreRollThenTheStream() {
        // The default station is beta, so start() opens on the station this test expects to play.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.renvolia.templateapp_preferences", Context.MODE_PRIVATE)
            .edit().putString("default_station_id", "beta").commit()
        // A player of this test's own (one an earlier test released may still be attached).
        PlaybackSources.install(RuntimeEnvironment.getApplication(), player)
        // From here PlayerHolder plays through this test's player.
        PlayerHolder.attach(player)
        val activity = start()
        // The pre-roll's creative shows only while its tone plays: its events tell what it did, and the station's state then.
        val events = mutableListOf<Pair<AdvertEvent.EventType, PlaybackState?>>()
        // What the player played, in order; the first element of the last entry must be the
        // station's title.
        val played = TestContent.played()
        // Stays -1 until the advert closes, then holds the count of played entries at that moment.
        var playedBeforeClosed = -1
        // single() fails unless exactly one pre-roll view is in the window.
        find(activity.window.decorView, AudioPreRollView::class.java).single().setListener(object : AdvertListener {
            override fun onEvent(event: AdvertEvent) {
                // Records each event together with the station player's state at that moment.
                events += event.event to PlayerHolder.playbackState
                if (event.event == AdvertEvent.EventType.CLOSED) playedBeforeClosed = played.size
            }
        })
        activity.findViewById<View>(R.id.playButton).performClick()
        // Ends once an entry has been played after the pre-roll closed, which must be the stream.
        waitFor("the stream after the pre-roll") { playedBeforeClosed >= 0 && played.size > playedBeforeClosed }
        assertEquals("Beta Hits", played.last().first)
        val shown = events.first { it.first == AdvertEvent.EventType.IMPRESSION }
        // At the impression, the station stream is not yet playing.
        assertTrue(shown.second != PlaybackState.PLAYING)
        // The impression comes before the close.
        assertTrue(events.indexOf(shown) < events.indexOfFirst { it.first == AdvertEvent.EventType.CLOSED })
    }

    @Test
    fun theSplashAdvertShowsItsPlaceholderThenTheRouteGoesOnToHome() {
        start()
        val app = RuntimeEnvironment.getApplication()
        // Drains every queued activity start, so the next start seen comes from the splash screen.
        while (shadowOf(app).nextStartedActivity != null) continue
        // Builds the splash activity and runs it through its lifecycle directly.
        val splash = Robolectric.buildActivity(SplashAdActivity::class.java).setup().get()
        waitFor("the splash advert") { shownAdverts(splash.window.decorView).isNotEmpty() }
        var next: android.content.Intent? = null
        // Keeps the first activity start after the splash advert showed.
        waitFor("the next step") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun theAdSdksCollectorsPostTheProfileAndTheSelfDeclaredDataToTheirServer() {
        // Initialised here and cleaned up in finally, so later tests start without the SDK.
        AdSDK.initialize(RuntimeEnvironment.getApplication())
        try {
            // Collector on, posting to the test server under datacollector, with both the profile
            // and self-declared endpoints enabled.
            val config = ConfigDataCollector(true, server.baseUrl + "datacollector", ConfigEndpoints(ConfigProfile(true), ConfigSelfDeclared(true)))
            val results = mutableListOf<Boolean>()
            // Each upload's callback adds whether it succeeded; both must report true.
            ProfileCollector().apply { start(config) }.sendProfileWithCallback { results += it }
            SelfDeclaredCollector().apply { startListening(config) }.sendWithCallback("gender=f", "listener-1", false) { results += it }
            waitFor("the uploads") { results.size == 2 }
            assertEquals(listOf(true, true), results)
            // The bodies the server received, looked up by path.
            val posts = server.posts.toMap()
            assertTrue(posts["/datacollector/profile"]!!.contains("\"appName\":\"com.renvolia.templateapp\""))
            assertTrue(posts["/datacollector/selfDeclared"]!!.contains("\"selfDeclared\":\"gender=f\""))
        } finally {
            AdSDK.cleanup()
        }
    }

    @Test
    fun theTapTapDetectorReportsADoubleTapOnThePhone() {
        AdSDK.initialize(RuntimeEnvironment.getApplication())
        try {
            val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
            // A shadow accelerometer added to the sensor manager, so the detector has a sensor to
            // listen to.
            val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
            val events = mutableListOf<DetectorEvent>()
            val listener = object : BaseDetector.Listener {
                override fun d(detector: BaseDetector) {}
                override fun j(detector: BaseDetector) {}
                override fun l(detector: BaseDetector) {}
                override fun a(detector: BaseDetector) {}
                override fun m(detector: BaseDetector, tapCount: Int) {}
                // Only this method records; every other listener method ignores its event.
                override fun i(detector: BaseDetector, event: DetectorEvent, params: Map<String, String>?) { events += event }
                override fun c(detector: BaseDetector, error: Error) {}
            }
            // The detector holds its listener weakly; the local listener val keeps it reachable
            // while the events are sent.
            TapTapDetector(MethodTypeData(TapTapParams(vibrate = false))).apply { this.listener = WeakReference(listener) }.z()
            // Two jolts along z, 300 ms apart.
            listOf(1000L, 1300L).forEach { ms ->
                sensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 25f)).setTimestamp(ms * 1_000_000).build()
                )
            }
            // Exactly one DETECTED for the two jolts, and no other event.
            assertEquals(listOf(DetectorEvent.DETECTED), events)
        } finally {
            AdSDK.cleanup()
        }
    }

    @Test
    fun theVideoAdsOmTrackerSendsTheViewsStatesAndClicksOnceItsSessionStarts() {
        val context = RuntimeEnvironment.getApplication()
        // The ad video view with a surface child; the same 7 is given to OmsdkVideoData below.
        val view = AdVideoView(context, 7).apply { addView(SurfaceView(context)) }
        val tracker = CylalixVideoTrackerImpl(emptyList(), OmsdkAdSessionFactory(), OmsdkAdEventsFactory(), OmsdkVideoEventsFactory(), OmsdkVideoData(7))
        // A state set before startTracking, expected as the first event.
        tracker.onPlayerStateChange(PlayerState.EXPANDED)
        tracker.startTracking()
        // Idling lets the work that starting posted run before the view changes state.
        shadowOf(Looper.getMainLooper()).idle()
        view.state = AdVideoState.FULLSCREEN
        shadowOf(Looper.getMainLooper()).idle()
        view.performClick()
        // In order: the state set before tracking, the view's full-screen state, then the click.
        assertEquals(listOf(PlayerState.EXPANDED, PlayerState.FULLSCREEN, PlayerEventType.CLICK), tracker.videoEvents!!.events)
    }
}
