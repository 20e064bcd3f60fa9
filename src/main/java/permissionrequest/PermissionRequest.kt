package permissionrequest

import lifecycle.AppLifecycleManager2
import permissions.PermissionStrings

/** One request for permissions; appContext hands on the activity's permission results. */
class PermissionRequest(
    val appContext: AppLifecycleManager2,
    val permissions: List<String>,
    val strings: PermissionStrings,
    val callback: PermissionCallback
)
