package app.rating

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
import app.AppInstanceManager
import com.renvolia.templateapp.StartApp
import com.renvolia.templateapp.view.activity.home.HomeActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.FeedServer
import session.SessionStore
import startup.Platform

/** The rating prompt as the sample startup feed's rating config sets it (from the 3rd launch; remind later in 7 days). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RatePromptTest {

    private lateinit var server: FeedServer

    @Before
    fun setUp() {
        server = FeedServer.start()
        System.setProperty(config.AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        Platform.clear()
        AppInstanceManager::class.java.getDeclaredField("current").apply { isAccessible = true }.set(AppInstanceManager, null)
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        SessionStore::class.java.getDeclaredField("core").apply { isAccessible = true }.set(SessionStore, null)
    }

    @After
    fun tearDown() = server.stop()

    /** The user opens the app into its home again; the prompt that shows, if any. */
    private fun openHome(): AlertDialog? {
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    }

    @Test
    fun showsFromTheThirdLaunchAndKeepsLaterAndRate() {
        val first = Robolectric.setupContentProvider(InitializationProvider::class.java).let { StartApp.launchFromLauncher() }
        assertTrue("ended on $first", first is HomeActivity)
        assertNull("2nd launch", openHome())
        val prompt = openHome()!!
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertNull("later: not before 7 days", openHome())

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_rate_settings", Context.MODE_PRIVATE)
        prefs.edit().putLong("app_rate_last_attempted", System.currentTimeMillis() - 8 * 86_400_000L).commit()
        openHome()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val opened = generateSequence { app.nextStartedActivity }.map { it.dataString }.toList()
        assertTrue("store opened: $opened", "https://play.google.com/store/apps/details?id=com.renvolia.templateapp" in opened)
        assertNull("rated: never again", openHome())
        assertEquals(true, prefs.getBoolean("app_rate_dont_show_again", false))
    }
}
