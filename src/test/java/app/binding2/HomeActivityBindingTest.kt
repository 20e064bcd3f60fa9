package app.binding2

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.renvolia.templateapp.view.activity.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.FeedServer
import server.TestContent

/** The home screen, opened on the sample feeds' default station, is bound through the app's mapper. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityBindingTest {

    private val server = FeedServer.start()

    @Before
    fun start() {
        TestContent.start(server, "home-binding-test")
    }

    @After
    fun stop() {
        TestContent.stop(server)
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
