package core

import android.content.SharedPreferences
import appcore.Core

/** App-wide setup made when the core starts: its preferences and analytics configuration. */
class AppSetup(core: Core) {
    val preferences: SharedPreferences? = core.preferences
    val analyticsConfig: Any? = core.config.analyticsConfig

    companion object {
        var instance: AppSetup? = null
    }
}
