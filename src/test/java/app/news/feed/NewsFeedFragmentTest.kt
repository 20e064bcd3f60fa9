/*
 * Shows the news feed and news search fragments in a bare host activity, against the stub feed
 * server's news-test content. Set-up starts alpha's content and deferred feeds and waits until the
 * local news feed holds five items. Each test then commits a fragment into the host's container
 * and polls the titles of the laid-out rows until they equal the expected set. The host returns
 * the same PageTrackerSecondary object for both of its navigator getters.
 */
package app.news.feed

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import activity.ManagedActivity
import app.content.AppContentManager
import app.share.Navigator
import app.share.PageTrackerSecondary
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView
import kotlinx.coroutines.runBlocking
import newssearch.NewsSearchFragment
import newssearch.NewsSearchHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.FeedServer
import server.TestContent

/**
 * The news screens against the stub feed server: the feed lists the station's RSS items and a
 * search lists only the items that match.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFeedFragmentTest {

    class Host : AppCompatActivity(), ManagedActivity, NewsFeedHost, NewsSearchHost {
        override fun getFeedSelection(): Navigator = PageTrackerSecondary
        override fun getSearchState(): Navigator = PageTrackerSecondary

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The container is built in code and given the fixed CONTAINER id, so both fragment
            // transactions can target it without a layout resource.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    private val server = FeedServer.start()

    @Before
    fun start() {
        TestContent.start(server, "news-test")
        val feeds = AppContentManager.getStartupFeeds("alpha")
        runBlocking { startFeedsAsync(this, feeds.contentFeeds + feeds.deferredFeeds) }
        // Holds the test back until the five local items are in the repository, so the fragments
        // start from loaded data.
        waitFor("the news") { NewsFeedRepo.getNewsItemsForFeed("alpha-news-local")?.value?.size == 5 }
    }

    @After
    fun stop() {
        TestContent.stop(server)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Lays the list out at 1080 by 1920 so its visible rows become child views, then collects each
     * row's newsTitle text. Rows without that view are skipped, and an empty set is returned while
     * the list does not exist yet.
     */
    private fun titles(host: Host): Set<String> {
        val list = host.findViewById<EmptyStateNewsFeedItemsRecyclerView>(R.id.rv) ?: return emptySet()
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list.children.mapNotNull { it.findViewById<TextView>(R.id.newsTitle)?.text?.toString() }.toSet()
    }

    @Test
    fun theFeedListsTheStationsRssItemsAndASearchOnlyTheMatches() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(CONTAINER, NewsFeedFragment.create("alpha-news", "alpha-news-local")).commitNow()
        val feed = setOf("Bridge reopens after repairs", "Flood defences tested", "Food festival in pictures", "Council leader interview", "Studio session on video")
        // The titles in the message are read once, when waitFor is called, not when it times out.
        waitFor("the feed's items, got ${titles(host)}") { titles(host) == feed }

        host.supportFragmentManager.beginTransaction()
            .replace(CONTAINER, NewsSearchFragment.newInstance("alpha-news", "bridge")).commitNow()
        waitFor("the search results, got ${titles(host)}") { titles(host) == setOf("Bridge reopens after repairs") }
    }

    companion object {
        /**
         * Fixed id shared by the container view created in onCreate and the fragment transactions.
         */
        private const val CONTAINER = 0x7f0f0001
    }
}
