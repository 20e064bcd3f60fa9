/*
 * Robolectric test of the play bar on HomeActivity. A tap on play in the collapsed bar starts
 * playback, and the test waits up to 10 seconds for PLAYING. A tap on the bar then opens the
 * expanded bar, which must show the same title. Moving its carousel one entry and reporting it at
 * rest must start EllaRexActivity for station beta. start loads only the deferred feeds, installs
 * the player, queues the current station and attaches the playlist presenter to the player. stop
 * undoes these steps and clears the base URL system property.
 */
package home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding2.PlaybarExpandedBinding
import app.content.AppContentManager
import app.playback.PlaybackSources
import app.playlist.PlaylistPresenter
import com.renvolia.templateapp.view.activity.ellarex.EllaRexActivity
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.view.PlaybarCollapsed
import com.renvolia.templateapp.view.view.PlaybarExpanded
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PlayerEvent
import player.PlayerHolder
import java.time.Duration
import player.exo.ExoPlayerController
import server.FeedServer
import server.TestContent

/** The collapsed play bar opens the expanded one; its carousel swiped to the other station switches to it. */
@RunWith(RobolectricTestRunner::class)
class PlayBarCarouselTest {

    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    @Before
    fun start() {
        TestContent.start(server, "play-bar-carousel-test")
        // The current station is read before its feeds start. It becomes the player service
        // queue's only entry, at index 0.
        val station = AppContentManager.getCurrentStation()!!
        TestContent.startStationFeeds(deferredOnly = true)
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        playback.PlayerService.setQueue(listOf(station), 0)
        PlaylistPresenter.attachPlayer(PlayerHolder)
    }

    @After
    fun stop() {
        PlaylistPresenter.clearPlayer()
        AppContentManager.clearDown()
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        // Clearing the property keeps a later test in the same JVM from reaching this test's
        // stopped server.
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    /**
     * Searches depth-first, the view itself first, and returns the first view of the given type or
     * null.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(type) } }

    @Test
    fun theCarouselSwipedToTheOtherStationSwitchesToIt() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        val collapsed = decor.find(PlaybarCollapsed::class.java)!!
        // The user plays the station, then opens the expanded bar.
        collapsed.binding.root.findViewById<View>(com.renvolia.templateapp.R.id.playButton).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // A timeout here does not fail the test; the title assert below then reports it.
        while (PlayerHolder.playbackState != PlayerEvent.PlaybackState.PLAYING && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        collapsed.binding.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val expanded = decor.find(PlaybarExpanded::class.java)!!
        assertEquals(View.VISIBLE, expanded.visibility)
        val binding = expanded.binding as PlaybarExpandedBinding
        assertEquals(collapsed.binding.root.findViewById<android.widget.TextView>(com.renvolia.templateapp.R.id.title).text.toString(), binding.title.text.toString())

        // The user swipes one entry on: the carousel comes to rest on Beta Hits.
        val carousel = binding.carousel
        // The adapter position of the first attached child is the entry shown, and the carousel
        // moves to the next one.
        val shown = carousel.getChildAdapterPosition(carousel.getChildAt(0))
        carousel.scrollToPosition(shown + 1)
        shadowOf(Looper.getMainLooper()).idle()
        // scrollToPosition jumps without a drag or a fling, so no scroll state change follows. The
        // idle state is reported by hand so the carousel treats the new entry as where it came to
        // rest.
        carousel.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)

        // The station switch shows up as the next started activity: EllaRexActivity, with
        // station_id set to beta.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(EllaRexActivity::class.java.name, started.component?.className)
        assertEquals("beta", started.getStringExtra("station_id"))
    }
}
