package geolocation

import android.location.Location

/** What happened to a location request: a fix, a failure, or the user's answer to the permission. */
class LocationEvent(val type: Type, val location: Location? = null) {
    enum class Type { UPDATED, REQUEST_FAILED, PERMISSION_GRANTED, PERMISSION_DENIED }

    override fun toString() = "LocationEvent($type, $location)"
}
