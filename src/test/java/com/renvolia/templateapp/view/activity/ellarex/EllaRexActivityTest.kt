package com.renvolia.templateapp.view.activity.ellarex

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.content.AppContentManager
import app.share.Navigator
import app.status.StatusListener
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity
import config.AppConfig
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
import server.FeedServer
import session.SessionStore
import share.NavigationManager
import app.playback.MediaSourceFactory as StationMediaSources

/**
 * Choosing another station (as the home drawer's station switcher does, through NavigationManager)
 * opens the station-change screen, which makes that station current and goes back home.
 */
@RunWith(RobolectricTestRunner::class)
class EllaRexActivityTest {

    class Host : AppCompatActivity()

    private val server = FeedServer.start()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY",
            app.getSharedPreferences("ellarex-test", 0), playerProviderResolver = StationMediaSources
        )
        runBlocking {
            startFeedsAsync(this, listOf(LanguagesFeedRepo.getFeed(), StylesFeedRepo.getFeed(), StartupFeedRepo.getFeed()))
        }
        AppContentManager.startContent()
        SessionStore.initialise(CoreConfig(app), object : StatusListener { override fun onStatusChanged(status: StatusListener.Status) {} })
    }

    @After
    fun stop() {
        AppContentManager.clearDown()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    @Test
    fun choosingAnotherStationMakesItCurrentAndReturnsHome() {
        // The screen binds its layout through the app's binding mapper; runs once that is in the build.
        assertEquals("alpha", AppContentManager.getCurrentStation()?.stationId)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()

        NavigationManager.navigateTo(Navigator.Page.STATION_CHANGE, data = "beta")
        val change = shadowOf(host).nextStartedActivity
        assertEquals(EllaRexActivity::class.java.name, change.component?.className)

        val screen = Robolectric.buildActivity(EllaRexActivity::class.java, change).setup().get()
        val deadline = System.currentTimeMillis() + 15_000
        while (shadowOf(screen).peekNextStartedActivity() == null) {
            assertTrue("timed out waiting for the change", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("beta", AppContentManager.getCurrentStation()?.stationId)
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
