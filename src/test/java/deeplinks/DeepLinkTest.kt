/*
 * Robolectric tests that open the app's custom-scheme links while it already runs on its home
 * screen. A station link must start the home activity again on the new station. An article link
 * must start the news activity at that article's position. setUp starts a local feed server,
 * resets content as for a fresh process, runs the startup initializers and launches from the
 * launcher, asserting that home was reached. openLink resolves the link's activity through the
 * package manager, starts it, then polls the main looper and collects started activities until its
 * condition holds or 20 seconds pass.
 */
package deeplinks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.startup.InitializationProvider
import app.content.AppContentManager
import com.renvolia.templateapp.StartApp
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.news.NewsActivity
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
import server.FeedServer
import server.TestContent

/** The app's links, opened while the app runs on its home (the sample feed's station alpha, area North). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkTest {

    private lateinit var server: FeedServer

    @Before
    fun setUp() {
        server = FeedServer.start()
        TestContent.freshProcess(server)
        // Setting up InitializationProvider runs the androidx startup initializers before the
        // launch, as a process start would.
        val home = Robolectric.setupContentProvider(InitializationProvider::class.java).let { StartApp.launchFromLauncher() }
        assertTrue("ended on $home", home is HomeActivity)
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the link as Android does (the activity the manifest gives it); the activities the app starts, until [done]. */
    private fun openLink(link: String, done: (List<Intent>) -> Boolean): List<Intent> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // single() fails the test unless exactly one activity of the app's package handles this
        // browsable VIEW intent, so the manifest's link filter is checked too.
        val target = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity::class.java), intent.setClassName(app, target)).setup()
        val started = mutableListOf<Intent>()
        val end = System.currentTimeMillis() + 20_000
        // Each pass advances the main looper by 100 ms and takes at most one newly started
        // activity. It then sleeps 20 ms of real time so work off the main thread, such as feed
        // requests, can progress. A timeout simply returns what was collected, and the caller's
        // asserts report the failure.
        while (!done(started) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(app).nextStartedActivity?.let { started += it }
            Thread.sleep(20)
        }
        return started
    }

    /**
     * Returns the first intent whose component class is the given activity, or null when there is
     * none.
     */
    private fun List<Intent>.of(activity: Class<*>) = firstOrNull { it.component?.className == activity.name }

    @Test
    fun aLinkForAnotherStationSwitchesToIt() {
        assertEquals("alpha", AppContentManager.currentStation?.stationId)
        val started = openLink("com.renvolia.templateapp://open?stationId=beta") {
            // The wait ends only when home has started and the current station is already beta, so
            // the asserts below do not run ahead of the switch.
            it.of(HomeActivity::class.java) != null && AppContentManager.currentStation?.stationId == "beta"
        }
        assertTrue("home again: $started", started.of(HomeActivity::class.java) != null)
        assertEquals("beta", AppContentManager.currentStation?.stationId)
    }

    @Test
    fun aLinkForAnArticleOpensIt() {
        val news = openLink("com.renvolia.templateapp://open?feedId=alpha-news-local&articleId=n-2") { it.of(NewsActivity::class.java) != null }
            .of(NewsActivity::class.java)!!
        assertEquals("alpha-news-local", news.getStringExtra(NewsActivity.KEY_FEED_ID))
        // The intent's pager start index picks the article from the feed's loaded items. A missing
        // extra gives -1, and indexing with it throws.
        val article = NewsFeedRepo.getNewsItemsForFeed("alpha-news-local")!!.value!![news.getIntExtra(NewsActivity.KEY_PAGER_START_IDX, -1)]
        assertEquals("Flood defences tested", article.title)
    }
}
