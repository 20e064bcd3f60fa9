package app.consent2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import io.didomi.sdk.Log
import androidx.core.content.ContextCompat

/**
 * Helper class for location services
 * Handles getting current address based on device location
 */
class LocationHelper(private val context: Context) {

    /**
     * Get the current address based on device location
     * @return Address object or null if location is not available
     */
    fun getCurrentAddress(): Address? {
        // Either coarse or fine permission is enough. Without both, null is returned before
        // LocationManager is touched.
        if (!hasLocationPermission()) {
            Log.i("Location permissions are not granted: Manifest.permission.ACCESS_COARSE_LOCATION or Manifest.permission.ACCESS_FINE_LOCATION")
            return null
        }

        val location = getLastKnownLocation()
        if (location == null) {
            Log.i("Unable to get the user last location")
            return null
        }

        return getAddressFromLocation(location)
    }

    /**
     * Get address from location coordinates
     * @return Address object or null if geocoding fails
     */
    @Suppress("DEPRECATION")
    fun getAddressFromLocation(location: Location): Address? {
        return try {
            val geocoder = createGeocoder()
            // One result is enough because only the first address is used.
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            // An empty result list also gives null.
            addresses.firstOrNull()
        } catch (e: Exception) {
            Log.i("Unable to get the user country code from the device", e)
            null
        }
    }

    /**
     * Get the last known location from the device
     * @return Location object or null if location is not available
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        // Only the network provider's cached fix is read and no new fix is requested, so this is
        // null when nothing is cached or the service is absent.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Check if location permissions are granted
     * @return true if location permissions are granted, false otherwise
     */
    private fun hasLocationPermission(): Boolean {
        val coarseLocationPermission = ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )

        val fineLocationPermission = ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )

        return coarseLocationPermission == PackageManager.PERMISSION_GRANTED ||
               fineLocationPermission == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Create a new geocoder instance
     */
    fun createGeocoder(): Geocoder {
        // A Geocoder built from only a context uses the default locale.
        return Geocoder(context)
    }
}
