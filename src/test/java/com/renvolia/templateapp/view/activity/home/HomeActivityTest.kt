package com.renvolia.templateapp.view.activity.home

import app.content.AppContentManager
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import config.AppConfig
import config.CoreConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.FeedServer
import session.SessionStore
import app.status.StatusListener
import app.binding2.HomeActivityBinding
import androidx.databinding.DataBindingUtil
import app.playback.MediaSourceFactory as StationMediaSources

/** The home screen opened on the sample feeds' default station shows that station's title. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val server = FeedServer.start()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        SessionStore.initialise(CoreConfig(app), object : StatusListener { override fun onStatus(status: StatusListener.Status) {}; override fun onStatusChanged(status: StatusListener.Status) {} })
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY",
            app.getSharedPreferences("home-test", 0), playerProviderResolver = StationMediaSources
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
    @Ignore("activity_home inflates playbar_expanded through the data binding mapper, still out of the build (bind2 brings it in)")
    fun showsTheStationTitle() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val station = AppContentManager.getCurrentStation()!!
        val binding = DataBindingUtil.getBinding<HomeActivityBinding>(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertEquals(station.name, binding.toolbar.title?.toString())
    }
}
