package com.renvolia.templateapp.core.startup

import android.content.SharedPreferences
import androidx.core.content.edit
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.JsonFeed
import config.AppConfig
import logging.Logger
import okhttp3.Credentials

/**
 * Holds the startup feed and the current station chosen from it.
 */
object StartupFeedRepo {

    private const val CURRENT_STATION_ID = "current_station_id"

    private var feed: JsonFeed<Startup>? = null
    private var appPackageName: String? = null
    private var currentStationId: String? = null
    private var foregroundStationId: String? = null

    /** The latest startup feed; null until it has loaded. */
    val startup: Startup? get() = feed?.handlerResult?.data

    fun init(
        config: AppConfig,
        appPackageName: String,
        apps1Username: String,
        apps1Password: String,
        appSettings: SharedPreferences
    ) {
        Logger.debug(this, "init")
        this.appPackageName = appPackageName
        currentStationId = appSettings.getString(CURRENT_STATION_ID, null)
        foregroundStationId = currentStationId
        feed = JsonFeed(
            FeedConfig(
                name = "StartupFeed",
                url = config.startupFeedUrl.replace("#APPPACKAGE#", appPackageName),
                headers = mapOf("Authorization" to Credentials.basic(apps1Username, apps1Password))
            ),
            Startup::class.java
        )
    }

    fun getFeed(): JsonFeed<Startup>? = feed

    fun cleanUp() {
        feed?.stopFeed()
        feed = null
    }

    /*
    STATIONS
     */

    fun getStations(): List<Startup.Station> = startup?.stations ?: emptyList()

    fun getStationWithId(stationId: String): Startup.Station? = getStations().firstOrNull { it.stationId == stationId }

    fun getDefaultStationId(): String =
        startup?.defaultStationId?.takeIf { getStationWithId(it) != null }
            ?: getStations().firstOrNull()?.stationId ?: ""

    fun getCurrentStationId(): String? = currentStationId

    fun getCurrentStationIdOrDefault(): String = currentStationId ?: getDefaultStationId()

    fun getForegroundStationId(): String? = foregroundStationId

    fun getCurrentStation(): Startup.Station? = currentStationId?.let { getStationWithId(it) }

    fun isCurrentStation(stationId: String): Boolean = currentStationId == stationId

    fun setCurrentStationId(stationId: String, appSettings: SharedPreferences) {
        currentStationId = stationId
        foregroundStationId = stationId
        appSettings.edit { putString(CURRENT_STATION_ID, stationId) }
        station.StationManager.onStationChanged(getCurrentStation())
    }

    fun setDefaultStation(appSettings: SharedPreferences) {
        getDefaultStationId().takeIf { it.isNotEmpty() }?.let { setCurrentStationId(it, appSettings) }
    }

    fun clearCurrentStation() {
        currentStationId = null
    }

    fun getCurrentStationFeatures(): List<Startup.Station.Feature> = getCurrentStation()?.features ?: emptyList()

    val currentStationFeatures: List<Startup.Station.Feature> @JvmName("currentStationFeatures") get() = getCurrentStationFeatures()

    fun getCurrentStationHomeHeroSlides(): List<Startup.Station.Feature.HeroSlide> {
        val features = getCurrentStation()?.let {
            it.getFeatureByType(Startup.FeatureType.HOME) + it.getFeatureByType(Startup.FeatureType.HOME2)
        } ?: emptyList()
        return features.firstOrNull()?.heroSlides ?: emptyList()
    }

    fun getCurrentStationSwitcherLogo(): String? = getCurrentStation()?.switcherLogoUrl

    /** No station switcher logo is bundled with the app, so always null. */
    fun getCurrentStationSwitcherLogoRes(): Int? = null

    fun userCanSelectDefaultStation(): Boolean = startup?.userSelectDefaultStationDefinition != null

    fun getUserSelectDefaultStationDefinition(): Startup.UserSelectDefaultStationDefinition? =
        startup?.userSelectDefaultStationDefinition

    /*
    ADVERTS
     */

    fun getCurrentStationAdvertByType(type: Startup.AdvertType): List<Startup.Advert> =
        getCurrentStation()?.adverts?.filter { it.type == type } ?: emptyList()

    fun getAppAdvertsBySource(source: Startup.AdvertSource): List<Startup.Advert> =
        startup?.adverts?.filter { it.source == source } ?: emptyList()

    fun appHasAdvertsWithSourceType(source: Startup.AdvertSource): Boolean = getAppAdvertsBySource(source).isNotEmpty()

    fun getAdsWizzSDK(): Startup.AdsWizzSdk? = startup?.adsWizzSdk

    /*
    APP
     */

    fun isAppLive(): Boolean = startup?.appLive ?: true

    fun getAppPackageName(): String? = startup?.appPackageName ?: appPackageName

    fun getIOSBundleId(): String? = startup?.iosBundleId

    fun getLanguageCode(): String? = startup?.languageCode

    fun getCastApplicationId(): String? = startup?.castApplicationId

    fun shouldAutoPlayOnStartupByDefault(): Boolean = startup?.autoPlayOnStartup ?: false

    fun isHqStreamSettingsEnabled(): Boolean = startup?.hqStreamSettingsEnabled ?: false

    val menuSettingsIconUrl: String? get() = startup?.menuSettingsIconUrl
    val menuAlarmEnabledIconUrl: String? get() = startup?.menuAlarmEnabledIconUrl
    val menuAlarmDisabledIconUrl: String? get() = startup?.menuAlarmDisabledIconUrl

    fun getAreas(): List<Startup.Area> = startup?.areas ?: emptyList()

    fun getAreaConfig(): Startup.AreaConfig? = startup?.areaConfig

    fun getPushNotificationConfig(): Startup.PushNotification? = startup?.pushNotification

    fun getDynamicLink(): Startup.DynamicLink? = startup?.dynamicLink

    fun getAnalytics(): List<Startup.Analytics> = startup?.analytics ?: emptyList()

    fun getContextualRatingConfig(): Startup.Rating? = startup?.rating

    /*
    CONSENT, TERMS AND LOGIN
     */

    fun getCMP(): Startup.CMP? = startup?.cmp

    fun getPrivacyUrl(): String? = startup?.privacyUrl

    fun hasPrivacyUrl(): Boolean = !getPrivacyUrl().isNullOrEmpty()

    fun isPrivacyConsentRequired(): Boolean = startup?.privacyConsentRequired ?: false

    fun getTermsUrl(): String? = startup?.termsUrl

    fun hasTermsUrl(): Boolean = !getTermsUrl().isNullOrEmpty()

    fun getLoginConfig(): Startup.Login? = startup?.login

    fun hasLogin(): Boolean = getLoginConfig() != null

    fun isLoginRequired(): Boolean = hasLogin() && (startup?.loginRequired ?: false)

    fun getNineGroupSSOLogin(): Startup.NineGroupSSOLogin? = startup?.nineGroupSSOLogin

    fun hasNineGroupSSOLogin(): Boolean = getNineGroupSSOLogin() != null
}
