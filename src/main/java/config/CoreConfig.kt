package config

import android.app.Application

/** What the core is started with. */
open class CoreConfig(
    val application: Application,
    val preferencesName: String = application.packageName + "_preferences",
    val analyticsConfig: Any? = null
)
