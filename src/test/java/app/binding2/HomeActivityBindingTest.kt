package app.binding2

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.content.AppContentManager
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.FeedServer
import session.SessionStore
import app.playback.MediaSourceFactory as StationMediaSources

/** The home screen, opened on the sample feeds' default station, is bound through the app's mapper. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityBindingTest {

    private val server = FeedServer.start()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        SessionStore.initialise(CoreConfig(app), object : StatusListener {
            override fun onStatus(status: StatusListener.Status) {}
            override fun onStatusChanged(status: StatusListener.Status) {}
        })
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY",
            app.getSharedPreferences("home-binding-test", 0), playerProviderResolver = StationMediaSources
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
    fun homeBindsActivityHomeThroughTheMapper() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(root)
        assertTrue(binding is HomeActivityBindingImpl)
        // The activity handed its view model to the binding, so its live data drive the home shell.
        assertNotNull((binding as HomeActivityBinding).vm)
    }
}
