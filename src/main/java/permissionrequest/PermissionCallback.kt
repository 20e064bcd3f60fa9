/*
 * Receives a single granted-or-not answer for a whole permission request.
 */
package permissionrequest

interface PermissionCallback {
    fun onPermissionsResult(permissionsGranted: Boolean)
}
