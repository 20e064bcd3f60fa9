package navigation

import com.renvolia.templateapp.core.startup.Startup

/**
 * Opens a feature's page in the home screen's content.
 */
interface PageIndexer {
    fun openPage(feature: Startup.Station.Feature?, item: Any?)

    fun openFeature(feature: Startup.Station.Feature) = openPage(feature, null)
}
