/*
 * Runs several launches against the stub feed server to check when the rating prompt appears and
 * how its buttons shape later launches. setUp gives each test a fresh process state and a new
 * server. openHome() builds a new HomeActivity and returns the latest dialog only if it is an
 * AlertDialog that is still showing. The steps run in order, and each depends on prompt state the
 * earlier ones left in shared preferences.
 */
package app.rating

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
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
import server.TestContent

/** The rating prompt as the sample startup feed's rating config sets it (from the 3rd launch; remind later in 7 days). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RatePromptTest {

    private lateinit var server: FeedServer

    @Before
    fun setUp() {
        server = FeedServer.start()
        TestContent.freshProcess(server)
    }

    @After
    fun tearDown() = server.stop()

    /** The user opens the app into its home again; the prompt that shows, if any. */
    private fun openHome(): AlertDialog? {
        // The looper is drained before and after the build, so a prompt posted during startup is
        // showing when it is read.
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    }

    @Test
    fun showsFromTheThirdLaunchAndKeepsLaterAndRate() {
        // The first launch goes through the launcher route, after androidx startup's provider is
        // set up. The later launches only build HomeActivity.
        val first = Robolectric.setupContentProvider(InitializationProvider::class.java).let { StartApp.launchFromLauncher() }
        assertTrue("ended on $first", first is HomeActivity)
        // The second launch shows nothing and the third does, matching the start on the 3rd
        // launch.
        assertNull("2nd launch", openHome())
        val prompt = openHome()!!
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertNull("later: not before 7 days", openHome())

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_rate_settings", Context.MODE_PRIVATE)
        // Backdates the last attempt by 8 days (8 × 86,400,000 ms), past the 7-day wait, so the
        // next launch prompts again. commit() writes before returning.
        prefs.edit().putLong("app_rate_last_attempted", System.currentTimeMillis() - 8 * 86_400_000L).commit()
        openHome()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every intent started so far, since the store intent need not be the latest one.
        val opened = generateSequence { app.nextStartedActivity }.map { it.dataString }.toList()
        assertTrue("store opened: $opened", "https://play.google.com/store/apps/details?id=com.renvolia.templateapp" in opened)
        // After the positive button, no later launch prompts, and the don't-show-again flag is
        // stored.
        assertNull("rated: never again", openHome())
        assertEquals(true, prefs.getBoolean("app_rate_dont_show_again", false))
    }
}
