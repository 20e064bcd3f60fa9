package images

import app.content.AppContentManager
import com.renvolia.templateapp.core.startup.Startup

/**
 * Finds the drawable bundled with the app for a station's image by its resource name; build()
 * gives its id, or null when the app bundles none (or before the content manager has a context).
 */
abstract class BundledDrawableBuilder(private val name: String) {
    fun build(): Int? {
        val context = AppContentManager.context ?: return null
        val resName = name.lowercase().replace(Regex("[^a-z0-9_]"), "_")
        return context.resources.getIdentifier(resName, "drawable", context.packageName).takeIf { it != 0 }
    }

    fun getIconResId(): Int? = build()
}

/** The station's icon: drawable station_icon_<stationId>. */
class StationIconUrlBuilder(stationId: String) : BundledDrawableBuilder("station_icon_$stationId")

/** A feature's image: drawable feature_<stationId>_<featureId>. */
class FeatureUrlBuilder(stationId: String, featureId: String) : BundledDrawableBuilder("feature_${stationId}_$featureId")

/** A home hero's image: drawable theme_hero_<stationId>_<heroType>. */
class ThemeHeroUrlBuilder(stationId: String, heroType: Startup.HeroType) :
    BundledDrawableBuilder("theme_hero_${stationId}_${heroType.name}")
