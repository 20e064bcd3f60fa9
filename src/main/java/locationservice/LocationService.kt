package locationservice

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import geolocation.FrequencyRequest
import geolocation.LocationEvent
import geolocation.LocationListener

/**
 * Answers location requests from the device's last known location, and tells its listeners.
 */
object LocationService {

    private const val PERMISSION_REQUEST = 4101
    private val listeners = mutableListOf<LocationListener>()

    fun addListener(listener: LocationListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    /**
     * Without the location permission, asks for it (when the request allows) and reports
     * REQUEST_FAILED; the caller asks again once it is granted.
     */
    fun requestLocation(request: FrequencyRequest, activity: Activity) {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val granted = permissions.any {
            ActivityCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!granted) {
            if (request.askForPermission) ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST)
            notify(LocationEvent(LocationEvent.Type.REQUEST_FAILED))
            return
        }
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
        notify(
            if (location != null) LocationEvent(LocationEvent.Type.UPDATED, location)
            else LocationEvent(LocationEvent.Type.REQUEST_FAILED)
        )
    }

    private fun notify(event: LocationEvent) {
        listeners.toList().forEach { it.onEvent(event) }
    }
}
