/*
 * Starts the shared test content and the station's content feeds, installs an ExoPlayerController
 * as the app's player, then opens drawer pages on a HomeActivity and follows taps into the News,
 * YouTube and video screens. openList is the common path: it builds a home screen, clicks the
 * named drawer entry through the drawer's menu listener, polls until the page's list has enough
 * rows, then lays the list out so view holders exist to be clicked. Each child screen is built
 * from the intent the home shadow recorded as next started. The helpers find pager pages by their
 * "f"-plus-id fragment tags and read AIMVideoView's private player field by reflection.
 */
package com.renvolia.templateapp.view.activity

import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding2.HomeActivityBinding
import app.binding2.NewsDetailFragmentBinding
import app.news.feed.NewsFeedFragment
import com.renvolia.templateapp.R
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.news.NewsActivity
import android.content.Intent
import app.social.SocialFragment
import android.view.View
import app.video.VideoFragment
import com.google.android.exoplayer2.ExoPlayer
import com.renvolia.framework.videoplayer.AIMVideoView
import com.renvolia.templateapp.view.activity.video.VideoActivity
import android.widget.TextView
import com.renvolia.framework.youtube.AIMYouTubePlayerView
import app.teltetia.TelteTiaFragment
import app.youtube.detail.TelteTiaPagerFragment
import com.renvolia.templateapp.view.activity.youtube.YouTubeActivity
import newsdetail.NewsArticleFragment
import newsdetail.NewsDetailFragment
import app.newsgallery.NewsGalleryItemFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import exoplayer.ExoPlayerManager
import java.lang.reflect.Proxy
import java.time.Duration
import player.PlayerHolder
import player.exo.ExoPlayerController
import app.playback.PlaybackSources
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.FeedServer
import server.TestContent

/** The feature pages the drawer opens (News, Social, Videos) and the screens a tap on their items opens. */
@RunWith(RobolectricTestRunner::class)
class FeatureScreensTest {

    private val server = FeedServer.start()
    /**
     * Each test instance has its own player, and stop() releases it.
     */
    private val player = ExoPlayerController(RuntimeEnvironment.getApplication())

    @Before
    fun start() {
        // The order matters: content first, then the station feeds, then the player is installed
        // and attached to PlayerHolder.
        TestContent.start(server, "feature-screens-test")
        // The start's second feed batch: the station's content feeds.
        TestContent.startStationFeeds()
        // The app's player, as its start sets it up (one of this test's own: a player outlives no test).
        PlaybackSources.install(RuntimeEnvironment.getApplication(), player)
        PlayerHolder.attach(player)
    }

    @After
    fun stop() {
        // The player is released before the content and the server are torn down.
        player.release()
        TestContent.stop(server)
    }

    /**
     * Runs every task queued on the paused main looper. Robolectric's paused looper does not run
     * them until told.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun headline(news: NewsActivity, pager: ViewPager2): String {
        // ViewPager2's FragmentStateAdapter tags each page "f" followed by its item id. This
        // lookup relies on that id equalling the position.
        val page = news.fragmentProvider.currentFragment()!!.childFragmentManager.findFragmentByTag("f" + pager.currentItem)
        return DataBindingUtil.getBinding<NewsDetailFragmentBinding>((page as NewsArticleFragment).requireView())!!.headlineView.text.toString()
    }

    /**
     * Searches the view tree depth first for the first view of the given type and gives null when
     * there is none.
     */
    private fun <T : View> viewIn(group: ViewGroup, type: Class<T>): T? = (0 until group.childCount).map { group.getChildAt(it) }
        .firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else (it as? ViewGroup)?.let { g -> viewIn(g, type) } }

    private fun playerOf(view: AIMVideoView) =
        AIMVideoView::class.java.getDeclaredField("player").apply { isAccessible = true }.get(view) as ExoPlayer

    /** Opens the drawer entry on a new home screen and waits for its list to show at least [count] rows. */
    private fun openList(title: String, count: Int): Pair<HomeActivity, RecyclerView> {
        // setup() takes the activity through create, start, resume and visible.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        val root = home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(root)!!.vm!!.drawer
        // Clicks through the listener rather than a view, picking the first menu item whose title
        // matches. first{} throws when none does.
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == title })
        idle()
        val page = home.fragmentProvider.currentFragment()!!.requireView()
        val until = System.currentTimeMillis() + 20_000
        // Waits up to 20 seconds, sleeping and idling in turns until the list reaches count rows.
        // A missing list or adapter counts as 0 rows.
        while ((page.findViewById<RecyclerView>(R.id.rv)?.adapter?.itemCount ?: 0) < count && System.currentTimeMillis() < until) { Thread.sleep(50); idle() }
        val list = page.findViewById<RecyclerView>(R.id.rv)
        // measure(0, 0) uses UNSPECIFIED specs, and layout then gives a 1080 by 1920 box. Without
        // this layout findViewHolderForAdapterPosition gives null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return home to list
    }

    @Test
    fun anArticleTappedInTheNewsPageOpensItsDetailAndASwipeShowsTheNext() {
        val (home, list) = openList("News", 5)
        assertTrue(home.fragmentProvider.currentFragment() is NewsFeedFragment)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // nextStartedActivity removes the intent from the shadow's record, so a second read would
        // not return it.
        val intent = shadowOf(home).nextStartedActivity
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        idle()
        val pager = news.findViewById<ViewPager2>(R.id.pager)
        assertTrue(news.fragmentProvider.currentFragment() is NewsDetailFragment)
        assertEquals("Flood defences tested", headline(news, pager))
        // A video article plays its enclosure.
        val page = news.fragmentProvider.currentFragment()!!.childFragmentManager.findFragmentByTag("f1")!!.requireView()
        // Checks the URI of the media item loaded into that page's video player.
        assertEquals(server.baseUrl + "media/n-2.mp4", playerOf(viewIn(page as ViewGroup, AIMVideoView::class.java)!!).currentMediaItem!!.localConfiguration!!.uri.toString())
        // Passing false means no smooth scroll, so the page switch is done once the looper idles.
        pager.setCurrentItem(2, false)
        idle()
        assertEquals("Food festival in pictures", headline(news, pager))
    }

    @Test
    fun theNewsDetailPagesThroughAGalleryPlaysAudioThroughThePlayerAndCuesAYouTubeItem() {
        // This test attaches ExoPlayerManager's controller, which replaces the player attached in
        // start().
        ExoPlayerManager.init(RuntimeEnvironment.getApplication())
        PlayerHolder.attach(ExoPlayerManager.controller!!)
        val (home, list) = openList("News", 5)
        // The third article (an advert row goes before it).
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val news = Robolectric.buildActivity(NewsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        val pages = news.fragmentProvider.currentFragment()!!.childFragmentManager
        // Moves the pager to index, idles so the page is created, then returns the data binding of
        // the fragment tagged "f" plus index.
        fun article(index: Int): NewsDetailFragmentBinding {
            news.findViewById<ViewPager2>(R.id.pager).setCurrentItem(index, false)
            idle()
            return DataBindingUtil.getBinding(pages.findFragmentByTag("f$index")!!.requireView())!!
        }
        // The gallery pages through its three images.
        val gallery = article(2).galleryPager
        assertEquals(3, gallery.adapter!!.itemCount)
        gallery.setCurrentItem(1, false)
        idle()
        // The gallery's inner pager tags its pages the same way, so "f1" inside "f2" is the second
        // image of the article at index 2.
        val image = pages.findFragmentByTag("f2")!!.childFragmentManager.findFragmentByTag("f1") as NewsGalleryItemFragment
        assertEquals(server.baseUrl + "images/news/n-3-2.jpg", image.imageUrl)
        // The audio article's play button plays its enclosure through the player.
        val played = TestContent.played()
        article(3).playButton.performClick()
        val until = System.currentTimeMillis() + 20_000
        // The player's own thread runs its delayed work only as the looper's clock moves on.
        while (played.isEmpty() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // firstOrNull turns an empty list into an assertion mismatch rather than an exception.
        assertEquals(server.baseUrl + "audio/od/n-4.wav?seconds=30", played.firstOrNull()?.second)
        // Playback is stopped before the YouTube article is shown.
        PlayerHolder.stop()
        // The YouTube article's player, once ready, cues the video its link names.
        val youTube = viewIn(article(4).root as ViewGroup, AIMYouTubePlayerView::class.java)!!
        assertEquals(View.VISIBLE, (youTube.parent as View).visibility)
        var cued: Any? = null
        // A dynamic Proxy implements YouTubePlayer, keeps the first argument of any cueVideo call
        // and returns null from every method. This lets onReady run without a real player.
        youTube.youTubePlayerListener.onReady(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YouTubePlayer::class.java)) { _, m, args ->
            if (m.name == "cueVideo") cued = args[0]
            null
        } as YouTubePlayer)
        assertEquals("AbCdEfGhIj1", cued)
    }

    @Test
    fun theSocialPageListsTheFeedAndATapOpensThePostsLink() {
        // Waits for the three rows the social feed gives.
        val (home, list) = openList("Social", 3)
        assertTrue(home.fragmentProvider.currentFragment() is SocialFragment)
        assertEquals(3, list.adapter!!.itemCount)
        // The newest post shows first; the oldest holds a link.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The post's link is started as an ACTION_VIEW intent on the page URL, not in an app
        // screen.
        assertEquals(server.baseUrl + "pages/competition.html", opened.dataString)
    }

    @Test
    fun theVideosPageListsTheYouTubeFeedAndATapOpensTheVideosPlayer() {
        val (home, list) = openList("Videos", 2)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(home).nextStartedActivity
        val videos = Robolectric.buildActivity(YouTubeActivity::class.java, intent).setup().get()
        idle()
        val detail = videos.fragmentProvider.currentFragment() as TelteTiaPagerFragment
        val pager = detail.requireView().findViewById<ViewPager2>(R.id.pgrTelteTia)
        // The pager opens on the tapped item, position 1.
        assertEquals(1, pager.currentItem)
        val player = detail.childFragmentManager.findFragmentByTag("f" + pager.currentItem) as TelteTiaFragment
        assertEquals("Studio session: The Lanterns", player.requireView().findViewById<TextView>(R.id.ytTitle).text.toString())
        // The page's player view is an AIMYouTubePlayerView.
        assertTrue(player.requireView().findViewById<View>(R.id.youTubePlayerView) is AIMYouTubePlayerView)
        // The detail page only tells the navigator it is on show: no second screen opens.
        assertNull(shadowOf(videos).nextStartedActivity)
    }

    @Test
    fun theVideoScreenPlaysItsVideoThroughExoPlayer() {
        // Builds the VideoActivity intent directly, with the extras video_url, title and autoplay.
        val url = server.baseUrl + "media/n-2.mp4"
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
            .putExtra("video_url", url).putExtra("title", "Flood defences tested").putExtra("autoplay", true)
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        idle()
        assertTrue(video.fragmentProvider.currentFragment() is VideoFragment)
        val view = video.findViewById<AIMVideoView>(R.id.videoView)
        val exo = playerOf(view)
        assertEquals(url, exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        // With autoplay true, the player is set to play as soon as it is ready.
        assertTrue(exo.playWhenReady)
    }
}
