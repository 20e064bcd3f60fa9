package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import lifecycle.LifecycleListener
import permissionrequest.PermissionRequest

/**
 * Asks for runtime permissions. Permissions already granted answer true at once; otherwise the
 * activity asks, and the answer comes from the result the activity hands to the request's
 * lifecycle manager. After a denial that Android lets the app explain, the rationale is shown:
 * retry asks again, confirmation answers false.
 */
object PermissionManager {

    private var nextRequestCode = 100

    fun request(app: Activity, request: PermissionRequest) {
        if (request.permissions.all { ContextCompat.checkSelfPermission(app, it) == PackageManager.PERMISSION_GRANTED }) {
            request.callback.onPermissionsResult(true)
        } else {
            ask(app, request)
        }
    }

    private fun ask(activity: Activity, request: PermissionRequest) {
        val code = nextRequestCode++
        request.appContext.addCallback(object : LifecycleListener {
            override fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                if (requestCode != code) return
                request.appContext.removeCallback(this)
                // An empty result means the request was interrupted: not granted.
                val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                if (!granted && request.strings.rationale.isNotEmpty() &&
                    permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
                    AlertDialog.Builder(activity)
                        .setMessage(request.strings.rationale)
                        .setCancelable(false)
                        .setPositiveButton(request.strings.retry) { _, _ -> ask(activity, request) }
                        .setNegativeButton(request.strings.confirmation) { _, _ -> request.callback.onPermissionsResult(false) }
                        .show()
                } else {
                    request.callback.onPermissionsResult(granted)
                }
            }
        })
        ActivityCompat.requestPermissions(activity, request.permissions.toTypedArray(), code)
    }
}
