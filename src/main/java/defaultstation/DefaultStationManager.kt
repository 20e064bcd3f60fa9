package defaultstation

import app.content.AppContentManager
import com.renvolia.templateapp.core.startup.Startup
import settings.AppSettingsHolder

/**
 * The station the user chose to start with, kept in the app's settings.
 */
object DefaultStationManager {
    fun getDefault(): Startup.Station? = AppSettingsHolder.getDefaultStationId()?.let { AppContentManager.getStationById(it) }

    fun setDefault(stationId: String) = AppSettingsHolder.setDefaultStationId(stationId)
}
