/*
 * Walks the station's podcast screens against the stub feed server's od-test content: the channel
 * list for the first on-demand feature, a picked channel's episodes, and an episode's playback.
 * Set-up adds the OdLayouts mapper to DataBindingUtil's shared mapper by reflection, loads alpha's
 * on-demand feeds, and installs the ExoPlayer controller as playback source and PlayerHolder's
 * player; tear-down releases it. The host's playbackTarget turns an ON_DEMAND transition into an
 * OnDemandFragment, which is how a channel click opens its episodes. Helpers find views by class,
 * lay out lists and read row texts.
 */
package app.ondemand

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBinderMapperImpl
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.binding2.FragmentOnDemandBinding
import app.binding2.FragmentOnDemandChannelsBinding
import app.binding2.OdChannelItemThemeOneBinding
import app.binding2.OnDemandItemThemeOneBinding2
import com.renvolia.templateapp.R
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import actions.ShareTask
import app.content.AppContentManager
import app.ondemand.channels.ChannelSource
import app.ondemand.channels.OnDemandChannelsFragment
import app.ondemand2.OnDemandFragment
import app.ondemand2.OnDemandListener
import app.playback.PlaybackSources
import app.share.Navigator
import app.share.SocialHandler
import app.transitions.PlayerSource
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView
import com.renvolia.templateapp.view.view.ODChannelsRecyclerView
import downloadcore.DownloadRequest
import kotlinx.coroutines.runBlocking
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
import player.exo.ExoPlayerController
import server.FeedServer
import server.TestContent
import veltario.model.BeltAction
import veltario.model.BeltItem
import java.time.Duration

/**
 * The station's podcasts from the stub feed server: the channel list, a channel's episodes once it
 * is picked, and an episode playing through the player.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandChannelsTest {

    /** Shows the pages it is asked to: a picked channel opens its episodes. */
    class Host : AppCompatActivity(), activity.ManagedActivity, ChannelSource, OnDemandListener {
        /**
         * Only onTransition acts. The other members just hold values or do nothing, and
         * transitions to any page but ON_DEMAND are ignored.
         */
        override val playbackTarget: Navigator = object : Navigator {
            override var currentPage: SocialHandler? = null
            override var currentFeature: Startup.Station.Feature? = null
            override var currentFeed: Startup.Station.Feed? = null
            override val listeners = mutableListOf<Navigator.Listener>()
            override fun setPendingPage(page: Navigator.Page?) {}
            override fun <ContentType> onTransition(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?,
                                                    content: ContentType?, transitionPairProvider: PlayerSource?) {
                // Passes on the transition's feature and feed ids, so the episode list is the
                // clicked channel's.
                if (page == Navigator.Page.ON_DEMAND) show(OnDemandFragment.newInstance(feature?.id, feed?.id))
            }
        }

        /**
         * commitNow means the fragment's views exist as soon as this call returns.
         */
        fun show(fragment: Fragment) =
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()

        /**
         * The remaining callbacks do nothing in this test.
         */
        override fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>) {}
        override fun onShareTrack(shareTrack: ShareTask) {}
        override fun onDownloadRequest(downloadRequest: DownloadRequest) {}
    }

    /** The app's binding mapper is not in the build yet: this one maps the on-demand layouts. */
    class OdLayouts : DataBinderMapper() {
        /**
         * Maps each layout id to a constructor for its binding class. Any id not in this map gets
         * null from getDataBinder.
         */
        private val bindings = mapOf<Int, (View) -> ViewDataBinding>(
            R.layout.fragment_on_demand_channels to { FragmentOnDemandChannelsBinding(null, it) },
            R.layout.fragment_on_demand to { FragmentOnDemandBinding(null, it) },
            R.layout.od_channel_item_theme_one to { OdChannelItemThemeOneBinding(null, it) },
            R.layout.on_demand_item_theme_one to { OnDemandItemThemeOneBinding2(null, it) }
        )
        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = bindings[layoutId]?.invoke(view)
        /**
         * Layouts with several root views are not mapped and always get null.
         */
        override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
        /**
         * Strips the tag to the layout name, dropping everything up to the slash and after the
         * last underscore: "layout/fragment_on_demand_0" becomes "fragment_on_demand". It looks
         * that name up as a layout resource and answers 0 unless the id is one of the four mapped
         * here; getIdentifier's 0 for an unknown name falls through too.
         */
        override fun getLayoutId(tag: String) = RuntimeEnvironment.getApplication().resources
            .getIdentifier(tag.substringAfter('/').substringBeforeLast('_'), "layout", RuntimeEnvironment.getApplication().packageName)
            .takeIf { it in bindings } ?: 0
        /**
         * BR ids are never turned into names; every id gives null.
         */
        override fun convertBrIdToString(id: Int): String? = null
    }

    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One player per test instance, released in stop().
     */
    private val player = ExoPlayerController(app)

    @Before
    fun start() {
        (DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }.get(null) as DataBinderMapperImpl)
            .addMapper(OdLayouts())
        TestContent.start(server, "od-test")
        // Loads all of alpha's on-demand feeds and blocks until startFeedsAsync returns; idle()
        // then runs what they posted to the main looper.
        runBlocking { startFeedsAsync(this, ODFeedRepo.getFeedsForStation("alpha")!!) }
        idle()
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
    }

    @After
    fun stop() {
        player.release()
        TestContent.stop(server)
    }

    /**
     * Advances the main looper's clock by 50 ms and runs every task due in that span, delayed ones
     * included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Depth-first search that returns this view if it has the type, otherwise the first match
     * among its children in child order, or null.
     */
    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    /**
     * Lays the list out at 4000 by 4000 px so every row is attached, then returns each row's item
     * view by adapter position. The !! fails the test if a row did not fit.
     */
    private fun RecyclerView.rows(): List<View> {
        val size = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        measure(size, size)
        layout(0, 0, 4000, 4000)
        idle()
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Gathers TextView texts depth-first in child order, so first() is a row's first text, used as
     * its title.
     */
    private fun View.texts(): List<String> =
        if (this is TextView) listOf(text.toString()) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList()

    @Test
    fun aPickedChannelListsItsEpisodesAndAnEpisodePlays() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.ON_DEMAND).first()
        host.show(OnDemandChannelsFragment.newInstance(feature.id))
        idle()

        val channels = host.window.decorView.find(ODChannelsRecyclerView::class.java)!!.rows()
        // Channel rows follow the order of the feature's feeds.
        assertEquals(feature.feeds!!.map { it.title }, channels.map { it.texts().first() })
        val breakfast = feature.feeds!!.indexOfFirst { it.title == "Breakfast Catch-up" }
        // A row's second text joins the episode count to the localized label; the Breakfast
        // Catch-up channel has 3 episodes in this content.
        assertEquals("3 ${LanguagesFeedRepo.strings.podcasts_channel_list_episodes}", channels[breakfast].texts()[1])

        channels[breakfast].performClick()
        idle()
        val episodes = host.window.decorView.find(EmptyStateODItemRecyclerView::class.java)!!.rows()
        assertEquals(listOf("Monday breakfast", "Sunday brunch", "Saturday breakfast"), episodes.map { it.texts().first() })

        // The loop below re-checks this same list, so the test relies on it filling while the
        // player requests audio.
        val played = TestContent.played()
        // The second row is the Sunday brunch episode.
        episodes[1].performClick()
        // Gives the player up to 10 s, idling the looper every 20 ms, to make its first audio
        // request.
        val end = System.currentTimeMillis() + 10_000
        while (played.isEmpty() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // Compares the second part of the first recorded request with that episode's audio URL on
        // the stub server; firstOrNull keeps an empty list from throwing before the comparison.
        assertEquals("${server.baseUrl}audio/od/bk-2.wav?seconds=30", played.firstOrNull()?.second)
    }
}
