/*
 * Opens the schedule from the home screen's drawer and checks today's shows. It then opens one
 * show's detail screen from the intent the click starts and plays the show's catch-up. Setup
 * starts the stub content, the alpha station's feeds and the player, and registers a listener that
 * logs each stream seen while playing; teardown undoes these. Views are found by walking the whole
 * tree from a decor view that show() has laid out.
 */
package app.schedule

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding2.HomeActivityBinding
import app.playback.PlaybackSources
import com.renvolia.templateapp.R
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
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

/** Schedule, from the home screen's drawer: today's shows; a show opens its detail, whose catch-up plays. */
@RunWith(RobolectricTestRunner::class)
class SchedulePagesTest {

    /**
     * A new instance per test, so each test has its own server and player.
     */
    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)
    /** The streams the player has played: a short file can end between two looks at the player. */
    private val played = java.util.concurrent.CopyOnWriteArrayList<String?>()
    /**
     * Called on each player event. While playing, it appends the current URL, so one URL may
     * appear many times.
     */
    private val playing = object : player.PlayerEventListener {
        override fun playerEventReceived(evt: player.PlayerEvent) {
            if (PlayerHolder.playbackState == PlaybackState.PLAYING) played += PlayerHolder.currentBearer?.mediaUrl
        }
    }

    @Before
    fun start() {
        TestContent.start(server, "schedule-pages-test")
        // Loads the alpha station's feeds before any screen is built.
        TestContent.startStationFeeds("alpha")
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        PlayerHolder.addListener(playing)
    }

    @After
    fun stop() {
        PlayerHolder.removeListener(playing)
        player.release()
        TestContent.stop(server)
    }

    /** Lays the screen out as a device would, so its pagers make their pages. */
    private fun show(activity: Activity): View {
        val root = activity.window.decorView
        val size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        // Three rounds of measure, layout and 50 ms of looper time. Pages created in one round are
        // measured and laid out in the next.
        repeat(3) {
            root.measure(size, size)
            root.layout(0, 0, 2000, 2000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return root
    }

    /**
     * This view, then all its descendants depth-first, shown or not.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Picks the first shown view with that id, which skips any hidden view sharing the id. first
     * throws if none is shown, and the cast throws if it is not a RecyclerView.
     */
    private fun View.shownList(id: Int) = all().first { it.id == id && it.isShown } as RecyclerView

    /**
     * Only shown text views, in tree order.
     */
    private fun View.texts(): List<String> = all().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun aShowOpensItsDetailAndItsCatchUpPlays() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.vm!!.drawer
        // Calls the drawer's menu listener directly with the Schedule entry.
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == "Schedule" })
        val today = show(home).shownList(R.id.schedule_episodes)
        // The list's attached children in child order. These are the laid-out rows, not every
        // adapter item.
        val shows = (0 until today.childCount).map { today.getChildAt(it) }
        // The adapter holds 5 shows, but only the first two titles are checked.
        assertEquals(5, today.adapter!!.itemCount)
        assertEquals(listOf("Through the Night", "Breakfast"), shows.take(2).map { it.texts().first() })

        // The second row, Breakfast, opens its detail screen.
        shows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity!!
        assertEquals(ScheduleActivity::class.java.name, started.component!!.className)
        // Built from the recorded intent, so the detail screen gets the show's extras.
        val detail = show(Robolectric.buildActivity(ScheduleActivity::class.java, started).setup().get())
        assertTrue(detail.texts().containsAll(listOf("Breakfast", "Breakfast on Alpha")))

        val catchups = detail.shownList(R.id.catchups)
        // Exactly one catch-up row is laid out for Breakfast.
        assertEquals(1, catchups.childCount)
        catchups.getChildAt(0).performClick()
        val catchup = "${server.baseUrl}audio/od/alpha-breakfast-yesterday.wav?seconds=60"
        // Polls played for up to 30 s, advancing the looper so the player's callbacks run. The
        // assertion after the loop reports a timeout.
        val end = System.currentTimeMillis() + 30_000
        while (catchup !in played && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(catchup in played)
    }
}
