package geolocation

import android.os.Bundle
import permissions.PermissionStrings

/**
 * A location request: its type, provider options, the text shown while it runs, the texts of the
 * permission request, whether to ask for the permission, and how many fixes are wanted.
 */
class FrequencyRequest(
    val type: LocationRequestType,
    val options: Bundle,
    val message: String,
    val permissionStrings: PermissionStrings,
    val requestPermission: Boolean,
    val numUpdates: Int
)
