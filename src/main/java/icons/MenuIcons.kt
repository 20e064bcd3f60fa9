package icons

import images.BundledDrawableBuilder

/**
 * An icon the app may bundle for the drawer; resolve() gives its drawable id, or null when the app
 * bundles none.
 */
open class MenuIcon(name: String) : BundledDrawableBuilder(name) {
    fun resolve(): Int? = build()
}

class SettingsIcon : MenuIcon("menu_settings")

class AlarmEnabledIcon : MenuIcon("menu_alarm_enabled")

class AlarmDisabledIcon : MenuIcon("menu_alarm_disabled")

/** A feature's menu icon: drawable menu_feature_<featureId>. */
class FeatureIcon(featureId: String) : MenuIcon("menu_feature_$featureId")

/** The station's icon: drawable station_icon_<stationId>. */
class StationIcon(stationId: String) : MenuIcon("station_icon_$stationId")
