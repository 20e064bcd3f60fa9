package home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding2.FragmentHomeBinding
import app.binding2.HomeHeroLayoutBinding
import app.content.AppContentManager
import app.playback.PlaybackSources
import app.status.StatusListener
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity
import config.AppConfig
import hero.HeroSlidesManager
import heroslides.HeroSlideAdapter
import config.CoreConfig
import kotlinx.coroutines.runBlocking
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
import session.SessionStore
import java.time.Duration
import app.playback.MediaSourceFactory as StationMediaSources

/** The home page of the sample station: its hero shows the feed's slides, a belt per home feature lists the feed's items, and a tap on an episode plays it. */
@RunWith(RobolectricTestRunner::class)
class HomeBeltsTest {

    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    @Before
    fun start() {
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        SessionStore.initialise(CoreConfig(app), object : StatusListener {
            override fun onStatusChanged(status: StatusListener.Status) {}
        })
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY",
            app.getSharedPreferences("home-belts-test", 0), playerProviderResolver = StationMediaSources
        )
        runBlocking {
            startFeedsAsync(this, listOf(LanguagesFeedRepo.getFeed(), StylesFeedRepo.getFeed(), StartupFeedRepo.getFeed()))
        }
        AppContentManager.startContent()
        val station = AppContentManager.getCurrentStation()!!
        runBlocking { startFeedsAsync(this, AppContentManager.getStartupFeeds(station.stationId!!).second) }
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
    }

    @After
    fun stop() {
        AppContentManager.clearDown()
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    private fun homePage(): FragmentHomeBinding {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = (activity.fragmentProvider.currentFragment() as HomeFragment).requireView()
        return DataBindingUtil.getBinding(page)!!
    }

    private fun View.texts(): List<TextView> = (this as? TextView)?.let { listOf(it) }
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } }
        ?: emptyList()

    @Test
    fun heroShowsTheFeedsSlides() {
        val hero = DataBindingUtil.getBinding<HomeHeroLayoutBinding>(homePage().hero.getChildAt(0))!!
        val slides = HeroSlidesManager.getHeroSlides().value!!
        assertTrue(slides.isNotEmpty())
        assertEquals(slides, (hero.slides.adapter as HeroSlideAdapter).items)
    }

    @Test
    fun beltsListTheFeedsItems() {
        val texts = homePage().belts.texts().map { it.text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Podcasts", "Live in the studio: The Lanterns", "News", "Bridge reopens after repairs", "Videos", "Studio session: The Lanterns")))
    }

    @Test
    fun aTapOnAnEpisodePlaysIt() {
        val episode = homePage().belts.texts().first { it.text.toString() == "Live in the studio: The Lanterns" }
        (episode.parent as View).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (PlayerHolder.playbackState != PlaybackState.PLAYING && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertEquals(PlaybackState.PLAYING, PlayerHolder.playbackState)
        assertEquals("Live in the studio: The Lanterns", PlayerHolder.currentService?.title)
    }
}
