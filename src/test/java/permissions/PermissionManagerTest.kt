/*
 * Checks that PermissionManager.request answers a PermissionRequest's callback exactly once. When
 * the notification permission is already held, the answer is true at once. When it is not, the
 * answer comes only after a permissions result carrying the request's own code. Each test builds a
 * fresh Robolectric activity and a request whose callback appends every answer to a list, so one
 * assertion on that list shows both how many answers came and what they were. Tear-down destroys
 * the activity and resets AppLifecycleManager, whose state would otherwise carry into the next
 * test.
 */
package permissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import com.renvolia.framework.lifecycle.AppLifecycleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permissionrequest.PermissionCallback
import permissionrequest.PermissionRequest

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()
    private val answers = mutableListOf<Boolean>()
    private val request = PermissionRequest(
        AppLifecycleManager,
        listOf(Manifest.permission.POST_NOTIFICATIONS),
        PermissionStrings("", "", ""),
        object : PermissionCallback {
            override fun onPermissionsResult(permissionsGranted: Boolean) { answers += permissionsGranted }
        }
    )

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        AppLifecycleManager.reset()
    }

    @Test
    fun aGrantedPermissionAnswersAtOnce() {
        // Granting through the application's shadow makes the permission already held, so the test
        // expects an answer without any result being dispatched.
        shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PermissionManager.request(activity, request)
        assertEquals(listOf(true), answers)
    }

    @Test
    fun aDeniedPermissionAnswersAfterTheResult() {
        PermissionManager.request(activity, request)
        // Nothing is answered while the request waits for a result.
        assertEquals(emptyList<Boolean>(), answers)
        val asked = shadowOf(activity).lastRequestedPermission
        // A result whose code is one above the one asked with must be ignored, so the list stays
        // empty even though this result grants.
        AppLifecycleManager.dispatchRequestPermissionsResult(activity, asked.requestCode + 1, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(emptyList<Boolean>(), answers)
        AppLifecycleManager.dispatchRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(false), answers)
    }
}
