package consent

import com.renvolia.templateapp.core.startup.Startup
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
