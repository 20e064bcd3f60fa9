package geolocation

import android.location.Location
import android.os.Bundle
import permissions.PermissionStrings

/**
 * A location answer: UPDATED with the location, or REQUEST_FAILED.
 */
class LocationEvent(val type: Type, val location: Location? = null) {
    enum class Type { UPDATED, REQUEST_FAILED }
}

interface LocationListener {
    fun onEvent(evt: LocationEvent)
}

enum class LocationRequestType { LAST_KNOWN_LOCATION }

/**
 * A request for the device's location, with the texts shown while it runs and for the permission.
 */
class FrequencyRequest(
    val type: LocationRequestType,
    val extras: Bundle,
    val message: String,
    val permissionStrings: PermissionStrings,
    val askForPermission: Boolean,
    val attempts: Int
)
