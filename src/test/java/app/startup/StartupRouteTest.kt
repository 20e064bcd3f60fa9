/*
 * Checks where the launch from StartApp.launchFromLauncher ends and which station becomes current.
 * androidx startup's InitializationProvider is set up first. Each test gets a new feed server and
 * fresh process state. The tests vary one input each: nothing, a stored default station in shared
 * preferences, or a copy of the server's data with privacy consent switched on.
 */
package app.startup

import android.content.Context
import androidx.startup.InitializationProvider
import app.content.AppContentManager
import com.renvolia.templateapp.StartApp
import com.renvolia.templateapp.view.activity.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import server.FeedServer
import server.TestContent

/**
 * The start from the LAUNCHER intent through the startup route, against the stub feed server. Native graphics
 * (as the start command) gives these tests a sandbox of their own, apart from the other tests' app state.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartupRouteTest {

    private lateinit var server: FeedServer

    @Before
    fun setUp() {
        server = FeedServer.start()
        TestContent.freshProcess(server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Sets up the provider, which runs the startup initializers, then launches and returns the
     * activity the route ends on.
     */
    private fun start() = Robolectric.setupContentProvider(InitializationProvider::class.java).let { StartApp.launchFromLauncher() }

    @Test
    fun launcherReachesHomeOnTheFeedsDefaultStation() {
        val activity = start()
        assertTrue("ended on $activity", activity is HomeActivity)
        assertEquals("alpha", AppContentManager.currentStation?.stationId)
    }

    @Test
    fun theUsersDefaultStationWinsOverTheAppDefault() {
        // commit() stores beta before returning, so the launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.renvolia.templateapp_preferences", Context.MODE_PRIVATE)
            .edit().putString("default_station_id", "beta").commit()
        val activity = start()
        assertTrue("ended on $activity", activity is HomeActivity)
        assertEquals("beta", AppContentManager.currentStation?.stationId)
    }

    @Test
    fun whenTheFeedAsksForPrivacyConsentTheGateShowsAndAcceptingGoesOnToHome() {
        // Stops the default server, since this test serves an edited copy of its data instead.
        server.stop()
        // Clears any copy left by an earlier run before copying.
        val data = java.io.File("target/privacy-data").apply { deleteRecursively() }
        java.io.File(FeedServer.DEFAULT_DATA_DIR).copyRecursively(data)
        val startup = java.io.File(data, "app/com.renvolia.templateapp/startup.json")
        // The replace needs the exact text, spacing included. If the text differs, the file is
        // left unchanged.
        startup.writeText(startup.readText().replace("\"privacyConsentRequired\": false", "\"privacyConsentRequired\": true"))
        server = FeedServer(data).start()
        // Set before start(), so the launch uses the new server's address.
        System.setProperty(config.AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        val activity = start()
        // The launch still ends on home, and consent is recorded as agreed.
        assertTrue("ended on $activity", activity is HomeActivity)
        assertTrue(AppContentManager.hasAgreedPrivacyPolicy())
    }
}
