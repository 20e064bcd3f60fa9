/*
 * Checks the current station's tracks feed in two places: the list in TrackFragment and the
 * now-playing title on the play bar's view model. Setup starts the test content and only the
 * station's deferred feeds. Teardown clears content, playback and the notification detail, drains
 * the looper, then releases the player, stops the server and clears the base-URL property. The
 * first test adds a binding mapper for the two tracks layouts through reflection before inflating.
 * The second plays the current station and builds the play bar's view model in a bare Host
 * activity.
 */
package app.track

import android.os.Looper
import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBinderMapperImpl
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.binding2.FragmentTracksBinding
import app.binding2.TrackItemViewThemeOneBinding
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.content.AppContentManager
import app.playback.PlaybackSources
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.viewmodel.view.playbar.TAPlayBarVM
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
import player.PlayerHolder
import player.exo.ExoPlayerController
import server.FeedServer
import server.TestContent
import theme.ThemeColor

/**
 * The current station's tracks feed from the stub server: listed on the tracks page, and its
 * now-playing track on the play bar.
 */
@RunWith(RobolectricTestRunner::class)
class TracksPageTest {

    /**
     * A bare activity implementing ManagedActivity, used to host the fragment and to own the view
     * model.
     */
    class Host : AppCompatActivity(), activity.ManagedActivity

    /** The tracks page's layouts, while the app's binding mapper is out of the build. */
    private class TracksLayouts : DataBinderMapper() {
        /**
         * Maps each generated layout tag to its layout id. An unknown tag gets 0.
         */
        private val layouts = mapOf("layout/fragment_tracks_0" to R.layout.fragment_tracks,
            "layout/track_item_view_theme_one_0" to R.layout.track_item_view_theme_one)
        /**
         * Builds the generated binding for either tracks layout and returns null for any other
         * layout.
         */
        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? = when (layoutId) {
            R.layout.fragment_tracks -> FragmentTracksBinding(component, view)
            R.layout.track_item_view_theme_one -> TrackItemViewThemeOneBinding(component, view)
            else -> null
        }
        /**
         * The array form, used for merged layouts, returns null for every layout id.
         */
        override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
        override fun getLayoutId(tag: String): Int = layouts[tag] ?: 0
        override fun convertBrIdToString(id: Int): String? = null
    }

    private val server = FeedServer.start()
    private val player = ExoPlayerController(RuntimeEnvironment.getApplication())

    @Before
    fun start() {
        TestContent.start(server, "tracks-test")
        // The tracks feed is one of the station's deferred feeds, started after the content feeds.
        TestContent.startStationFeeds(deferredOnly = true)
    }

    @After
    fun stop() {
        // Content is cleared first. Playback and the notification detail are stopped, and the
        // looper drained, before the player is released.
        AppContentManager.clearDown()
        // The station's now-playing notification is not left to later tests.
        PlayerHolder.stop()
        PlayerHolder.setNotificationDetail(null)
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        // Leaves no base URL set for later tests in the same JVM.
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    /**
     * Polls for up to 10 s while idling the looper. It returns quietly on timeout, so the asserts
     * after it report the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Binds each position into a freshly created holder, with a throwaway FrameLayout as parent,
     * instead of relying on laid-out rows. The idle lets pending binding work set the title before
     * it is read.
     */
    private fun RecyclerView.rowTitles(): List<String> = (0 until adapter!!.itemCount).map { position ->
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(FrameLayout(context), adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        shadowOf(Looper.getMainLooper()).idle()
        holder.itemView.findViewById<TextView>(R.id.title).text.toString()
    }

    @Test
    fun theTracksPageListsTheStationsTracksFeed() {
        (DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }.get(null) as DataBinderMapperImpl)
            .addMapper(TracksLayouts())
        // The mapper was added to DataBindingUtil's private mapper before this build, so inflating
        // the fragment finds the tracks bindings.
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        // commitNow attaches the fragment at once, so its list exists for findViewById.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TrackFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rv)
        // Waits until the feed has put at least one row into the list.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        // Titles in feed order.
        assertEquals(listOf("Golden Hour", "Summer Party Tickets", "River Road", "Neon Lights"), list.rowTitles())
        // Destroying the activity ends the fragment before teardown runs.
        controller.destroy()
    }

    @Test
    fun theTracksFeedsNowPlayingReachesThePlayBar() {
        // The play bar shows the feed's track while the station plays.
        PlaybackSources.install(RuntimeEnvironment.getApplication(), player)
        PlayerHolder.attach(player)
        // The current station comes from the loaded content, and the !! fails the test if there is
        // none.
        PlayerHolder.play(AppContentManager.getCurrentStation()!!)
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        // The view model's fields are filled before bindNowPlaying() links it to the player's
        // now-playing data.
        val playBar = ViewModelProvider(controller.get())[TAPlayBarVM::class.java].apply {
            strings = LanguagesFeedRepo.strings
            style = AppContentManager.getStyle()
            player = PlayerHolder.controller
            themeColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
            bindNowPlaying()
        }
        // Waits until the feed's now-playing title reaches the view model.
        waitFor { playBar.viewModel.title.value == "Golden Hour" }

        assertEquals("Golden Hour", playBar.viewModel.title.value)
        // The track's artist goes to the subtitle.
        assertEquals("The Lanterns", playBar.viewModel.subTitle.value)
        controller.destroy()
    }
}
