/*
 * Runs the search screen end to end under Robolectric, with the stub feed server supplying the
 * content. Set-up starts the app's content and the current station's feeds, installs a real
 * ExoPlayerController and initializes SearchRepo for that station. The single test opens
 * HomeActivity and picks the drawer's Search item. It then types queries and polls with waitFor
 * until the expected texts are visible. Tear-down clears the content, drains the main looper,
 * releases the player and stops the server.
 */
package ui.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import app.binding2.HomeActivityBinding
import app.content.AppContentManager
import app.playback.PlaybackSources
import app.search.SearchRepo
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.view.activity.home.HomeActivity
import config.AppConfig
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
import player.PlayerEvent.PlaybackState
import player.PlayerHolder
import player.exo.ExoPlayerController
import server.FeedServer
import server.TestContent
import java.time.Duration

/** The drawer's Search entry opens the search screen: a word lists its matches by feature, a tapped episode plays. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own server.
     */
    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    @Before
    fun start() {
        TestContent.start(server, "search-test")
        // The id is read before the station's feeds start; SearchRepo is later initialized with
        // this station.
        val stationId = AppContentManager.getCurrentStation()!!.stationId!!
        TestContent.startStationFeeds()
        // As at start-up: the player set up for the app's content, the search over the station's feeds.
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        SearchRepo.initialize(stationId)
    }

    @After
    fun stop() {
        AppContentManager.clearDown()
        // Runs any main-looper work still pending after clearDown, before the player and server go
        // away.
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        // 30 seconds at most, advancing the main looper by 20 ms per real 20 ms sleep.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Collects the TextViews actually on screen, depth first; isShown is false when any ancestor
     * is hidden, so a hidden view cuts off its whole subtree.
     */
    private fun View.shownTexts(): List<TextView> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    private fun View.shows(text: String) = shownTexts().any { it.text.toString() == text }

    @Test
    fun aWordListsItsMatchesByFeatureATappedEpisodePlaysAndNoMatchShowsTheEmptyState() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The drawer is reached through the data binding of the activity's root content view and
        // its view model.
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(root)!!.vm!!.drawer
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == "Search" })
        shadowOf(Looper.getMainLooper()).idle()
        val screen = (activity.fragmentProvider.currentFragment() as SearchFragment).requireView()
        val searchView = screen.findViewById<SearchView>(R.id.searchView)
        val emptyState = screen.findViewById<View>(R.id.emptyState)
        // Before any query, the empty state is showing.
        assertTrue(emptyState.isShown)

        // Passing false submits nothing, so the search must run on the typed text alone.
        searchView.setQuery("bridge", false)
        waitFor { screen.shows("Bridge reopens after repairs") }
        // The match appears under its feature heading, News.
        assertTrue(screen.shows("News") && screen.shows("Bridge reopens after repairs"))

        searchView.setQuery("lanterns", false)
        waitFor { screen.shows("Live in the studio: The Lanterns") }
        assertTrue(screen.shows("Podcast Episodes") && !screen.shows("Bridge reopens after repairs"))
        var episode: View = screen.shownTexts().first { it.text.toString() == "Live in the studio: The Lanterns" }
        // The title TextView may not be clickable itself, so the climb stops at the first ancestor
        // with a click listener.
        while (!episode.hasOnClickListeners()) episode = episode.parent as View
        // Recording starts just before the click, so the first entry's service title shows what
        // the tap played.
        val played = TestContent.played()
        episode.performClick()
        waitFor { played.isNotEmpty() }
        assertEquals("Live in the studio: The Lanterns", played.firstOrNull()?.first)

        searchView.setQuery("zzzz", false)
        waitFor { emptyState.isShown }
        // With no match, the list is hidden and the empty state shows again.
        assertTrue(emptyState.isShown && !screen.findViewById<View>(R.id.recyclerView).isShown)
    }
}
