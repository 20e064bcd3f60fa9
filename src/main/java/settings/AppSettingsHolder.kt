package settings

import android.content.SharedPreferences
import app.AppInstanceManager

/** The user's app settings, kept in the app's settings store; among them the station the user chose as default. */
object AppSettingsHolder {
    private const val DEFAULT_STATION_ID = "default_station_id"
    private var settings: SharedPreferences? = null

    fun init(appInstance: AppInstanceManager.AppInstance) {
        settings = appInstance.getAppSettings()
    }

    fun preferences(): SharedPreferences? = settings

    fun getDefaultStationId(): String? = settings?.getString(DEFAULT_STATION_ID, null)

    fun setDefaultStationId(stationId: String?) {
        settings?.edit()?.putString(DEFAULT_STATION_ID, stationId)?.apply()
    }
}
