/*
 * Drives the app in Robolectric from the home screen's drawer into the on-demand screens. It runs
 * against the stub feed server and a real ExoPlayer controller. Setup loads the alpha station's
 * on-demand feeds and search, wires the player into PlayerHolder and opens HomeActivity. The
 * screen field names the activity whose window find() searches, so each helper that opens another
 * activity reassigns it. A player listener adds each stream that is playing when an event arrives
 * to played. plays() polls that record instead of the live state, then clears it, so each check
 * sees only later playback.
 */
package app.ondemand

import android.content.ComponentName
import android.os.Binder
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding2.HomeActivityBinding
import app.download.DownloadManager
import app.playback.PlaybackSources
import app.search.SearchRepo
import com.renvolia.framework.download.DownloadService
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView
import com.renvolia.templateapp.view.view.ODChannelsRecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import actionsheet.ActionBottomSheetFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.shadows.ShadowEnvironment
import player.PlayerEvent.PlaybackState
import player.PlayerHolder
import player.exo.ExoPlayerController
import server.FeedServer
import server.TestContent
import java.io.File
import java.time.Duration

/** From the home screen's drawer: a podcast channel's episodes in their own screen, the on-demand search, and downloads. */
@RunWith(RobolectricTestRunner::class)
class OnDemandPagesTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server. Its baseUrl
     * prefixes every expected stream URL below.
     */
    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A real ExoPlayer controller on the Robolectric application. PlaybackSources and PlayerHolder
     * use it, and stop() releases it.
     */
    private val player = ExoPlayerController(app)
    private lateinit var home: HomeActivity
    /**
     * Starts as home and is switched to each activity built from a recorded intent. find() and
     * pressMenu() read it.
     */
    private lateinit var screen: android.app.Activity
    /** The streams the player has played: a short file can end between two looks at the player. */
    private val played = java.util.concurrent.CopyOnWriteArrayList<String?>()
    /**
     * Runs on every player event, not only on state changes, so one URL can be added many times.
     * Callers only test membership.
     */
    private val playing = object : player.PlayerEventListener {
        override fun playerEventReceived(evt: player.PlayerEvent) {
            if (PlayerHolder.playbackState == PlaybackState.PLAYING) played += PlayerHolder.currentBearer?.mediaUrl
        }
    }

    @Before
    fun start() {
        TestContent.start(server, "od-pages-test")
        // runBlocking returns only once coroutines started in its scope have completed, so feeds
        // begun on it are loaded before any screen is built. The !! fails setup if the station has
        // no on-demand feeds.
        runBlocking { startFeedsAsync(this, ODFeedRepo.getFeedsForStation("alpha")!!) }
        SearchRepo.initialize("alpha")
        // The player is installed and attached before the listener is added and before any screen
        // can ask for playback.
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        PlayerHolder.addListener(playing)
        // setup() takes the activity through create, start and resume. The idle() after it runs
        // the work those steps post.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        screen = home
        idle()
    }

    @After
    fun stop() {
        PlayerHolder.removeListener(playing)
        player.release()
        TestContent.stop(server)
    }

    /**
     * Advances Robolectric's paused main looper by 50 ms of simulated time, running the tasks due
     * in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Polls for up to 30 s of wall time, letting the looper and other threads progress between
     * checks. It returns the final check instead of throwing, so callers assert on the result.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        return condition()
    }

    /**
     * Depth-first search that returns this view before its children. A view of the type that is
     * not shown is skipped, and because isShown covers ancestors, nothing below a hidden view
     * matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this) && isShown) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    private fun <T : View> find(type: Class<T>): T? = screen.window.decorView.find(type)

    /**
     * An exact 4000 by 4000 layout makes the list bind a holder for each item.
     * findViewHolderForAdapterPosition gives null for a row that was not laid out, and the !!
     * turns that into a failure.
     */
    private fun RecyclerView.rows(): List<View> {
        val size = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        measure(size, size)
        layout(0, 0, 4000, 4000)
        idle()
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Collects TextView texts in tree order, shown or not. Callers take first() as the row's
     * title.
     */
    private fun View.texts(): List<String> =
        if (this is TextView) listOf(text.toString()) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList()

    /**
     * Reaches the drawer through the data binding of the content root's first child and calls its
     * menu listener as a tap would. first{} throws if no entry has that title.
     */
    private fun openDrawerEntry(title: String) {
        screen = home
        val root = home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(root)!!.vm!!.drawer
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == title })
        idle()
    }

    /** Podcasts, then the channel: its episodes open in the on-demand screen. */
    private fun openBreakfastChannel(): List<View> {
        openDrawerEntry("Podcasts")
        // Throws if no row's first text is the channel title.
        find(ODChannelsRecyclerView::class.java)!!.rows().first { it.texts().first() == "Breakfast Catch-up" }.performClick()
        idle()
        // Robolectric records the intent instead of launching it. The activity is then built from
        // that same intent, so it gets the channel's extras.
        val started = shadowOf(app).nextStartedActivity!!
        assertEquals(OnDemandActivity::class.java.name, started.component!!.className)
        screen = Robolectric.buildActivity(OnDemandActivity::class.java, started).setup().get()
        idle()
        return find(EmptyStateODItemRecyclerView::class.java)!!.rows()
    }

    /**
     * Clears the record whether or not the URL arrived, so a later call cannot match an earlier
     * playback.
     */
    private fun plays(url: String?): Boolean = waitFor { url in played }.also { played.clear() }

    @Test
    fun aChannelsEpisodePlaysAndNextPlaysTheFollowingOne() {
        val episodes = openBreakfastChannel()
        // The first row's episode is expected at bk-3 and the second at bk-2, as the plays()
        // checks below trace.
        assertEquals(listOf("Monday breakfast", "Sunday brunch", "Saturday breakfast"), episodes.map { it.texts().first() })
        episodes[0].performClick()
        assertTrue(plays("${server.baseUrl}audio/od/bk-3.wav?seconds=30"))
        // next() from the first row plays the second row's episode, and previous() then goes back
        // to the first.
        PlayerHolder.next()
        assertTrue(plays("${server.baseUrl}audio/od/bk-2.wav?seconds=30"))
        PlayerHolder.previous()
        assertTrue(plays("${server.baseUrl}audio/od/bk-3.wav?seconds=30"))
    }

    /** Presses the row's menu button and the menu's entry with the title given. */
    private fun pressMenu(row: View, entry: String?) {
        ((row as ViewGroup).getChildAt(row.childCount - 1)).performClick()
        // Lets the menu open before looking for it.
        idle()
        // The home screen shows an item's options in its action sheet, the feature screens in a list dialog.
        val sheet = (screen as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(ActionBottomSheetFragment.TAG)
        // Clicks the first sheet row whose texts include entry. Otherwise it clicks the latest
        // alert dialog's item whose text equals entry.
        if (sheet != null) sheet.requireView().find(RecyclerView::class.java)!!.rows().first { entry in it.texts() }.performClick().also { idle() }
        else ShadowAlertDialog.getLatestAlertDialog()!!.let { shadowOf(it).clickOnItem(shadowOf(it).items.indexOfFirst { i -> i.toString() == entry }) }
    }

    @Test
    fun searchListsTheEpisodesWhoseTitleHoldsTheWordAndSaysSoWhenNoneDo() {
        openBreakfastChannel()
        // Passing true submits the query, as the keyboard's search key does.
        find(SearchView::class.java)!!.setQuery("brunch", true)
        // The result count is polled before rows() is read, since the list can change only after
        // the looper runs.
        assertTrue(waitFor { find(EmptyStateODItemRecyclerView::class.java)?.adapter?.itemCount == 1 })
        assertEquals(listOf("Sunday brunch"), find(EmptyStateODItemRecyclerView::class.java)!!.rows().map { it.texts().first() })

        find(SearchView::class.java)!!.setQuery("zebra", true)
        // With no match, the empty-state text shows. Its text must be the app's no-results string.
        assertTrue(waitFor { screen.findViewById<View>(R.id.od_empty_text)?.isShown == true })
        assertEquals(app.getString(R.string.od_search_no_results), screen.findViewById<TextView>(R.id.od_empty_text).text.toString())
    }

    @Test
    fun aDownloadedEpisodeIsListedUnderDownloadsPlaysOfflineAndIsDeleted() {
        // The device's storage is there, and Android starts the download service and binds to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A bind to DownloadService is answered with this plain Binder instead of a real service
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), Binder())
        // Menu entries are matched by the language feed's strings, which the menus show.
        val strings = LanguagesFeedRepo.strings
        // Index 1 is the Sunday brunch row, per the order the first test asserts.
        val brunch = openBreakfastChannel()[1]
        pressMenu(brunch, strings.podcasts_menu_option_download_start)
        // Android creates the service before it tells of the binding.
        Robolectric.buildService(DownloadService::class.java, shadowOf(app).nextStartedService).create()
        val item = ODFeedRepo.getODItems().first { it.title == "Sunday brunch" }
        // Polls until DownloadManager reports the item as downloaded, or 30 s pass.
        assertTrue(waitFor { DownloadManager.isDownloaded(item) })

        openDrawerEntry("Downloads")
        val downloads = find(EmptyStateODItemRecyclerView::class.java)!!
        assertTrue(waitFor { downloads.adapter?.itemCount == 1 })
        val row = downloads.rows().single()
        assertEquals("Sunday brunch", row.texts().first())

        // With the server down, the click below can only play the downloaded file.
        server.stop()
        row.performClick()
        // plays(file) expects the player's media URL to equal this stored URI string.
        val file = DownloadManager.getDownloadedUri(item)!!
        assertTrue(plays(file))
        player.stop()

        // Deleting through the row's menu must empty the list, clear the download record and
        // remove the file at the URI's path.
        pressMenu(row, strings.podcasts_menu_option_download_delete)
        assertTrue(waitFor { downloads.adapter?.itemCount == 0 })
        assertFalse(DownloadManager.isDownloaded(item))
        assertFalse(File(android.net.Uri.parse(file).path!!).exists())
    }
}
