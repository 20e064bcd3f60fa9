package stations

import app.content.AppContentManager
import settings.AppSettingsHolder

/** Whether the user must choose a default station: the app lets them and they have not yet. */
object StationSelection {
    fun needsDefault(): Boolean =
        AppContentManager.canUserSelectDefaultStation() && AppSettingsHolder.getDefaultStationId() == null
}
