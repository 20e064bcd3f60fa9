package com.renvolia.templateapp.view.activity.home

import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.HomeActivityBinding
import app.content.AppContentManager
import app.news.feed.NewsFeedFragment
import app.status.StatusListener
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import config.AppConfig
import config.CoreConfig
import home.HomeFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.FeedServer
import session.SessionStore
import app.playback.MediaSourceFactory as StationMediaSources

/** The home screen's content frame shows the home feature's page, then the page a drawer entry opens. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {

    private val server = FeedServer.start()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        SessionStore.initialise(CoreConfig(app), object : StatusListener {
            override fun onStatusChanged(status: StatusListener.Status) {}
        })
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY",
            app.getSharedPreferences("home-pages-test", 0), playerProviderResolver = StationMediaSources
        )
        runBlocking {
            startFeedsAsync(this, listOf(LanguagesFeedRepo.getFeed(), StylesFeedRepo.getFeed(), StartupFeedRepo.getFeed()))
        }
        AppContentManager.startContent()
    }

    @After
    fun stop() {
        AppContentManager.clearDown()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    @Test
    fun theHomePageShowsFirstAndTheDrawersNewsEntryOpensTheNewsFeed() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.fragmentProvider.currentFragment() is HomeFragment)

        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(root)!!.vm!!.drawer
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == "News" })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.fragmentProvider.currentFragment() is NewsFeedFragment)
    }
}
