package appcore

import android.app.Application
import android.content.SharedPreferences
import config.CoreConfig

/** The started core: the application, its configuration and the app's shared preferences. */
class Core(val application: Application, val config: CoreConfig) {
    val preferences: SharedPreferences = application.getSharedPreferences(config.preferencesName, 0)
}
