package com.renvolia.templateapp

import android.app.Application
import com.renvolia.framework.lifecycle.AppLifecycleSetup

/** This app's identity: its id (the package), its name, and where its settings are stored. */
class AppConfig(val application: Application) {
    val appId: String = application.packageName
    val appName: String = application.getString(R.string.app_name)
    val settingsId: String = application.packageName + "_preferences"

    companion object {
        /** The running app's configuration; the application context comes from the lifecycle initializer. */
        fun current() = AppConfig(AppLifecycleSetup.context!!.applicationContext as Application)
    }
}
