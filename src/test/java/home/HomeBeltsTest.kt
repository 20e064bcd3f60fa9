/*
 * Robolectric tests of the home page built from the sample feed. They cover the hero pager's
 * slides, the belts' texts, a tap that plays an episode, each hero type showing its view model's
 * data, the locked and placeholder states of belt items, and the home-two layout of station beta.
 * start loads the server's content for a station, starts its feeds, and installs the ExoPlayer
 * controller both as playback source and as the held player. homePage can start playback first,
 * then builds HomeActivity and returns the home fragment's binding, or null when another fragment
 * is shown. stop undoes this setup.
 */
package home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding2.FragmentHome2Binding
import app.binding2.FragmentHomeBinding
import app.binding2.HomeHeroDefault1Binding
import app.binding2.HomeHeroLayoutBinding
import app.binding2.HomeHeroNowPlaying2Binding
import app.binding2.HomeTwoHeroLayoutBinding
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import ui.home2.Home2Fragment
import app.content.AppContentManager
import app.playback.PlaybackSources
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup.VeltaRioCatchupItemVM
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM
import hero.HeroSlidesManager
import heroslides.HeroSlideAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import theme.ThemeColor
import java.time.Duration

/** The home page of the sample station: its hero shows the feed's slides, a belt per home feature lists the feed's items, and a tap on an episode plays it. */
@RunWith(RobolectricTestRunner::class)
class HomeBeltsTest {

    /**
     * Created per test instance, since JUnit makes one instance per test. stop releases this
     * player and stops the content served for this test.
     */
    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    private lateinit var activity: HomeActivity

    /**
     * The station's content is loaded before its feeds start. The player is installed as a source
     * before it is attached to the holder.
     */
    private fun start(stationId: String) {
        TestContent.start(server, "home-belts-test", stationId)
        TestContent.startStationFeeds()
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
    }

    @After
    fun stop() {
        // Hero slides and metadata are let go before the station is cleared. The looper is drained
        // so posted work finishes before the player is released and the content stopped.
        HeroSlidesManager.unregister()
        MetaDataRepo.detach()
        AppContentManager.clearCurrentStation()
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        TestContent.stop(server)
    }

    private fun homePage(stationId: String = "alpha", playing: Boolean = false): FragmentHomeBinding? {
        start(stationId)
        if (playing) {
            // As the start does: the metadata repo follows the player and the hero slides follow it; the station plays.
            MetaDataRepo.attach(PlayerHolder)
            // played is taken before play() so it records the station's play. The wait lasts until
            // something has played and the metadata state is known, so the now-playing heroes have
            // data to show.
            HeroSlidesManager.initialize()
            val played = TestContent.played()
            AppContentManager.getCurrentStation()!!.play()
            waitFor { played.isNotEmpty() && MetaDataRepo.metaDataState != MetaDataState.STATE_UNKNOWN }
        }
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Null when the current fragment is not a HomeFragment, as for station beta, whose page is
        // a Home2Fragment.
        return (activity.fragmentProvider.currentFragment() as? HomeFragment)?.let { DataBindingUtil.getBinding(it.requireView()) }
    }

    /**
     * Polls every 20 ms of looper and real time for up to 30 seconds. It never fails by itself;
     * the asserts that follow report a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Each slide of the hero pager, bound by its adapter, by the slide's hero type. */
    private fun heroes(slides: ViewPager2): Map<HeroType?, View> {
        // Each slide is bound into a fresh holder, parented to the pager's inner RecyclerView, so
        // every slide can be checked and not just the one laid out. The map is keyed by type, so a
        // later slide of the same type replaces an earlier one.
        val adapter = slides.adapter as HeroSlideAdapter
        return adapter.items.indices.associate { i ->
            val holder = adapter.createViewHolder(slides.getChildAt(0) as RecyclerView, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            adapter.items[i].type to holder.itemView
        }
    }

    /**
     * Collects TextViews depth-first in child order. A view that is neither a TextView nor a
     * ViewGroup adds nothing.
     */
    private fun View.texts(): List<TextView> = (this as? TextView)?.let { listOf(it) }
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } }
        ?: emptyList()

    @Test
    fun heroShowsTheFeedsSlides() {
        val hero = DataBindingUtil.getBinding<HomeHeroLayoutBinding>(homePage()!!.hero.getChildAt(0))!!
        val slides = HeroSlidesManager.getHeroSlides().value!!
        assertTrue(slides.isNotEmpty())
        // The hero's adapter must hold the same slide list that HeroSlidesManager publishes.
        assertEquals(slides, (hero.slides.adapter as HeroSlideAdapter).items)
    }

    @Test
    fun beltsListTheFeedsItems() {
        val texts = homePage()!!.belts.texts().map { it.text.toString() }
        // Each belt's title and one item title from the podcasts, news and videos belts.
        assertTrue(texts.toString(), texts.containsAll(listOf("Podcasts", "Live in the studio: The Lanterns", "News", "Bridge reopens after repairs", "Videos", "Studio session: The Lanterns")))
    }

    @Test
    fun aTapOnAnEpisodePlaysIt() {
        val episode = homePage()!!.belts.texts().first { it.text.toString() == "Live in the studio: The Lanterns" }
        val played = TestContent.played()
        (episode.parent as View).performClick()
        waitFor { played.isNotEmpty() }
        // played records pairs whose first element is the title that was played.
        assertEquals("Live in the studio: The Lanterns", played.firstOrNull()?.first)
    }

    @Test
    fun eachHeroTypeOfTheFeedShowsItsViewModelsData() {
        val hero = DataBindingUtil.getBinding<HomeHeroLayoutBinding>(homePage(playing = true)!!.hero.getChildAt(0))!!
        val shown = heroes(hero.slides)
        // Three hero types show the track title of the tracks repo's current now-playing item.
        val track = TracksFeedRepo.currentNowPlaying!!.trackTitle!!
        mapOf(HeroType.NOW_PLAYING_THEME_2 to track, HeroType.NOW_PLAYING_THEME_3 to track, HeroType.TRACKS_THEME_1 to track,
            HeroType.LATEST_PODCAST_THEME_1 to ODFeedRepo.getLatestPodcast()!!.title, HeroType.IMAGE_THEME_1 to "Summer festival",
            HeroType.VIDEO to "Studio session"
        ).forEach { (type, text) -> assertTrue("$type shows $text", shown[type]!!.texts().any { it.text.toString() == text }) }
        // The default theme 1 hero is checked only by the class of its binding.
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(shown[HeroType.DEFAULT_THEME_1]!!) is HomeHeroDefault1Binding)
        // The now-playing 2 hero's options row: share first; the video's play opens the slide's link.
        val options = DataBindingUtil.getBinding<HomeHeroNowPlaying2Binding>(shown[HeroType.NOW_PLAYING_THEME_2]!!)!!.options.options
        assertEquals("SHARE", (options.getChildAt(0) as TextView).text.toString())
        shown[HeroType.VIDEO]!!.texts().first { it.text.toString() == "Play video" }.performClick()
        // The video's play starts an activity whose data is the slide's link on the feed server.
        // trimEnd keeps the joined URL to a single slash.
        assertEquals(server.baseUrl.trimEnd('/') + "/pages/competition.html", shadowOf(activity).nextStartedActivity.dataString)
        // The station has favourites, so the now-playing 1 hero offers the playing track from its first binding.
        val nowPlaying1 = NowPlaying1VM(LanguagesFeedRepo.strings, AppContentManager.style, ThemeColor(""), ThemeColor(""), PlayerHolder)
        nowPlaying1.bindSlide(HeroSlidesManager.getHeroSlides().value!!.first { it.type == HeroType.NOW_PLAYING_THEME_1 })
        assertEquals(true, nowPlaying1.favouriteEnabled.value)
        nowPlaying1.release()
    }

    @Test
    fun aBeltsLinkOfALockedFeatureIsLockedAndAnEpisodeWithNoStartShowsNoPlaceholder() {
        start("alpha")
        // No login happens in this test, so a feature marked lockWhenLoggedOut makes the bound
        // link report locked.
        val locked = Startup.Station.Feature().apply { lockWhenLoggedOut = true }
        val link = WebItemVM().apply { strings = LanguagesFeedRepo.strings; style = AppContentManager.style }
        link.bind(Startup.LayoutType.THEME_ONE, Startup.Station.Link(), locked)
        assertEquals(true, link.getLockState().value)
        val episode = VeltaRioCatchupItemVM().apply { strings = LanguagesFeedRepo.strings; style = AppContentManager.style }
        episode.bind(Episode().apply { episodeTitle = "Unscheduled" }, locked)
        // An episode given only a title gets an empty subtitle.
        assertEquals("", episode.subtitle)
        link.release()
        episode.release()
    }

    @Test
    fun theHome2StationShowsHome2sHeroAndBelts() {
        // homePage returns null for beta because its page is a Home2Fragment. That page's heroes
        // show the playing track as "title - artist".
        assertEquals(null, homePage("beta", playing = true))
        val page = DataBindingUtil.getBinding<FragmentHome2Binding>((activity.fragmentProvider.currentFragment() as Home2Fragment).requireView())!!
        val shown = heroes(DataBindingUtil.getBinding<HomeTwoHeroLayoutBinding>(page.hero.getChildAt(0))!!.slides)
        val track = TracksFeedRepo.currentNowPlaying!!.let { "${it.trackTitle} - ${it.trackArtist}" }
        listOf(HeroType.HOME_TWO_NOW_PLAYING, HeroType.HOME_TWO_VIDEO).forEach { type -> assertTrue("$type", shown[type]!!.texts().any { it.text.toString() == track }) }
        val texts = page.belts.texts().map { it.text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Podcasts", "Showbiz")))
    }
}
