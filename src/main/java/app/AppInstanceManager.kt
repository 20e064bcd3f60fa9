package app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.analytics2.AdobeTracker
import app.analytics2.AnalyticsConfig
import app.analytics2.ContextHolder
import cast.CastController
import com.renvolia.templateapp.AppConfig
import config.CoreConfig
import logging.Logger
import playback.PlayerService

/** The running app's one instance: who it is, its settings, and whether startup has finished. */
object AppInstanceManager {
    private var current: AppInstance? = null

    fun current(): AppInstance? = current

    /** Makes the instance on the first launch; later launches get the same one. */
    fun create(config: AppConfig, country: String, timestamp: Long): AppInstance =
        current ?: AppInstance(config, country, timestamp).also { current = it }

    /** Hears the tracking configuration that the content sets up. */
    fun interface ContentListener {
        fun update(trackingConfig: Any?)
    }

    class AppSettingsConfig(private val settingsId: String) {
        fun getSettingsId() = settingsId
    }

    class AppInstance(private val config: AppConfig, val country: String, val timestamp: Long) {
        private var ready = false
        private var castController: CastController? = null
        private val contentListener = ContentListener { Logger.info(this, "Tracking config: $it") }

        fun getApplication(): Application = config.application
        fun getAppId() = config.appId
        fun getAppName() = config.appName
        fun getAppSettings(): SharedPreferences = config.application.getSharedPreferences(config.settingsId, Context.MODE_PRIVATE)
        fun getAppSettingsConfig() = AppSettingsConfig(config.settingsId)
        fun getCoreConfig() = CoreConfig(config.application, config.settingsId, analyticsProviders())

        /** The analytics providers tracked events go to (once consent allows tracking). */
        private fun analyticsProviders(): List<app.analytics.AnalyticsProvider> {
            ContextHolder.init(config.application)
            return listOf(AdobeTracker().apply { setConfig(AnalyticsConfig.getInstance()) })
        }
        fun getPlayerService() = PlayerService
        fun getContentListener() = contentListener
        fun isReady() = ready
        fun setReady(ready: Boolean) { this.ready = ready }
        fun setCastController(controller: CastController) { castController = controller }
        fun getCastController() = castController
    }
}
