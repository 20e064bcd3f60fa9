package app.adverts

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.startup.InitializationProvider
import app.AppInstanceManager
import app.binding2.HomeActivityBinding
import app.content.AppContentManager
import com.renvolia.framework.adverts.view.AIMAdView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.StartApp
import com.renvolia.templateapp.view.activity.home.HomeActivity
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
import player.PlayerEvent.PlaybackState
import player.PlayerHolder
import server.FeedServer
import session.SessionStore
import startup.Platform

/** The sample feed's adverts, from the app's start: each slot shows the ad service's placeholder, or stays hidden. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdvertsTest {

    private lateinit var server: FeedServer

    @Before
    fun setUp() {
        server = FeedServer.start()
        System.setProperty(config.AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        // A fresh process: the app's singletons outlive a test in Robolectric's shared sandbox.
        Platform.clear()
        AppInstanceManager::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppInstanceManager, null)
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        SessionStore::class.java.getDeclaredField("core").apply { isAccessible = true }.set(SessionStore, null)
    }

    @After
    fun tearDown() = server.stop()

    private fun start(): HomeActivity =
        Robolectric.setupContentProvider(InitializationProvider::class.java).let { StartApp.launchFromLauncher() as HomeActivity }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 45_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun <T : View> find(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: emptyList())

    /** The slots showing an advert's "Advert" placeholder. */
    private fun shownAdverts(root: View) = find(root, AIMAdView::class.java)
        .filter { it.isShown && find(it, TextView::class.java).any { t -> t.isShown && t.text == "Advert" } }

    private fun openNews(activity: HomeActivity) {
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.vm!!.drawer
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == "News" })
        waitFor("the news rows") { activity.findViewById<View>(R.id.rv)?.let { find(it, TextView::class.java).any { t -> t.id == R.id.newsTitle } } == true }
        activity.findViewById<View>(R.id.rv).run { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun theHomeScreenShowsTheStationsBannerPlaceholder() {
        val activity = start()
        waitFor("the banner") { shownAdverts(activity.window.decorView).isNotEmpty() }
    }

    @Test
    fun theNewsListShowsItsAdvertRowAndTheAdobeTrackerTheirPageViews() {
        val activity = start()
        openNews(activity)
        // Five items at the feed's interval of 2: two advert rows, before the third and the fifth.
        assertEquals(2, shownAdverts(activity.findViewById(R.id.rv)).size)
        val pages = ShadowLog.getLogsForTag("AdobeTracker").filter { it.msg.startsWith("trackState") }.map { it.msg.substringAfter("pageName : ").substringBefore(" ") }
        assertTrue("Adobe page views: $pages", pages.containsAll(listOf("homePage", "rssPage")))
    }

    @Test
    fun anAdvertWhoseLoadFailsLeavesItsRowHidden() {
        val activity = start()
        // The ad service refuses a request without its ad unit.
        AppContentManager.getCurrentStation()!!.features!!.first { it.id == "alpha-news" }.adverts!!.single().publisherId = null
        openNews(activity)
        val rows = find(activity.findViewById(R.id.rv), AIMAdView::class.java)
        assertEquals(2, rows.size)
        assertTrue(rows.all { it.visibility == View.GONE })
    }

    @Test
    fun playOnAStationWithAPreRollPlaysThePreRollThenTheStream() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.renvolia.templateapp_preferences", Context.MODE_PRIVATE)
            .edit().putString("default_station_id", "beta").commit()
        val activity = start()
        activity.findViewById<View>(R.id.playButton).performClick()
        waitFor("the pre-roll") { shownAdverts(activity.window.decorView).isNotEmpty() }
        assertTrue(PlayerHolder.playbackState != PlaybackState.PLAYING)
        waitFor("the stream after the pre-roll") {
            PlayerHolder.playbackState == PlaybackState.PLAYING && shownAdverts(activity.window.decorView).isEmpty()
        }
    }
}
