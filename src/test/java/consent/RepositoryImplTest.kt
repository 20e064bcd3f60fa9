package consent

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.core.AppManager
import com.renvolia.templateapp.core.startup.Startup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RepositoryImplTest {

    @Test
    fun aCmpTheFeedLeavesOffLetsStartupPass() {
        for (config in listOf(null, Startup.CMP())) {
            RepositoryImpl.setConfig(config)
            var ready = false
            RepositoryImpl.onReady { ready = true }
            assertFalse(RepositoryImpl.isEnabled())
            assertTrue(ready)
            assertFalse(RepositoryImpl.isCmpShowing)
        }
    }

    @Test
    fun aDidomiCmpAsksOnceAndReportsTheAnswer() {
        AppManager.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        RepositoryImpl.setConfig(Startup.CMP().apply { type = Startup.CMPType.DIDOMI })
        var ready = false
        RepositoryImpl.onReady { ready = true }
        assertTrue(ready)
        assertTrue(RepositoryImpl.isCmpShowing)

        val answers = mutableListOf<Boolean>()
        RepositoryImpl.onResult { answers += it }
        RepositoryImpl.load()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), answers)
        assertFalse(RepositoryImpl.isCmpShowing)
        controller.pause().stop().destroy()
    }
}
