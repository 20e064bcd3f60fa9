/*
 * Uploads a snapshot of device, app and consent data to a profile endpoint on a configured server.
 * `start` stores the base URL and profile settings and registers `zcListener`. Each later ZC event
 * swaps in fresh settings, and `clearConfig` unregisters the listener and resets both fields.
 * `sendProfileWithCallback` reads that shared state when it runs, fetches advertising settings and
 * has the companion build headers and a body off the main thread. It then POSTs to
 * `<baseUrl>profile` and reports the outcome to analytics and to the caller's callback.
 */
package app.profile

import com.ad.core.AdSDK
import com.ad.core.AdvertisementSettings
import com.ad.core.utils.phone.ResultIO
import com.ad.core.utils.phone.URLDataTask
import com.adswizz.common.SDKError
import com.adswizz.common.Utils
import com.adswizz.common.log.DefaultLogger
import com.adswizz.core.AdswizzCoreManager
import com.adswizz.core.zc.ZCEventType
import com.adswizz.core.zc.ZCManager
import com.adswizz.core.zc.ZCManagerListener
import com.adswizz.core.zc.model.ZCConfig
import com.adswizz.datacollector.DataCollectorManager
import com.adswizz.datacollector.config.ConfigDataCollector
import com.adswizz.datacollector.config.ConfigProfile
import com.adswizz.datacollector.config.DataFormatEnum
import com.adswizz.datacollector.internal.model.HeaderFieldsModel
import com.adswizz.datacollector.internal.model.PrivacyRegulationsModel
import com.adswizz.datacollector.internal.model.ProfileEndpointModel
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileCollector {

    /**
     * A null value means no configuration is applied, and sending then fails with a MALFORMED_URL
     * analytics error.
     */
    private var baseUrl: String? = null
    /**
     * Replaced as a whole by `applyConfig` and reset to a default `ConfigProfile` by
     * `clearConfig`; its `enabled` and `dataFormat` are read only at send time.
     */
    var profile: ConfigProfile = ConfigProfile()
        private set
    /**
     * One instance for the collector's lifetime, so `clearConfig` removes the same object that
     * `start` added.
     */
    val zcListener: ZcEventListener = ZcEventListener()

    /**
     * Overwrites both fields on every call, so a config without a profile section still replaces
     * the previous profile settings.
     */
    private fun applyConfig(configDataCollector: ConfigDataCollector) {
        DefaultLogger.d("Collector", "profile enabled:${configDataCollector.enabled}")

        baseUrl = configDataCollector.baseURL
        profile = configDataCollector.endpoints.profile
    }

    /**
     * After this, sends fail with MALFORMED_URL until `start` is called again.
     */
    fun clearConfig() {
        ZCManager.removeListener(zcListener)
        baseUrl = null
        profile = ConfigProfile()
    }

    /**
     * Applies the given config at once, so a send right after `start` works before any ZC event
     * arrives.
     */
    fun start(configDataCollector: ConfigDataCollector) {
        applyConfig(configDataCollector)

        ZCManager.addListener(zcListener)

    }

    /**
     * Fire-and-forget form; the outcome is visible only through the analytics calls.
     */
    fun sendProfile() {
        sendProfileWithCallback {}
    }

    /**
     * The callback runs synchronously with false when `baseUrl` is null or the profile is
     * disabled. Otherwise it runs later from the settings and upload callbacks, exactly once per
     * call.
     */
    fun sendProfileWithCallback(completionBlock: (Boolean) -> Unit) {
        if (baseUrl != null) {
            if (profile.enabled) {
                DataCollectorManager.analyticsLogStart("profile")
                // server url
                var urlString = baseUrl!!
                if (urlString.isNotEmpty() && urlString.last() != '/') {
                    urlString += "/"
                }

                // `profile.dataFormat` is read when this callback fires, not when the send
                // started, so a config change in between takes effect. `urlString` is already
                // fixed.
                AdvertisementSettings.getAdvertisingSettings { listenerId, limitAdTracking ->
                    constructHeadersAndBody(
                        listenerId,
                        limitAdTracking,
                        profile.dataFormat,
                        { constructed, headers, body ->

                            if (constructed) {
                                URLDataTask(
                                    "${urlString}profile",
                                    Utils.HttpMethodEnum.POST,
                                    headers,
                                    body,
                                    60000
                                )
                                    .execute { _, resultIO ->
                                        when (resultIO) {
                                            is ResultIO.Success -> {
                                                DataCollectorManager.analyticsLogFinish("profile")

                                                completionBlock.invoke(true)
                                            }

                                            else -> {
                                                // A failure that is not an `SDKError` is logged with
                                                // a null error code.
                                                DataCollectorManager.analyticsLogError(
                                                    (resultIO.failure as? SDKError)?.sdkErrorCode,
                                                    "profile"
                                                )

                                                completionBlock.invoke(false)
                                            }
                                        }
                                    }
                            } else {
                                // `constructed` is false only when building the headers or body
                                // threw.
                                DataCollectorManager.analyticsLogError(
                                    SDKError.SDKErrorCode.BAD_DATA_AFTER_SERIALIZATION,
                                    "profile"
                                )

                                completionBlock.invoke(false)
                            }
                        }
                    )
                }
                // the result is reported by the upload callbacks
                return
            }
        } else {
            // Only a missing base URL is logged here; a disabled profile reports false below
            // without any analytics entry.
            DataCollectorManager.analyticsLogError(SDKError.SDKErrorCode.MALFORMED_URL, "profile")
        }

        // Reached only when the URL is null or the profile is disabled.
        completionBlock.invoke(false)
    }

    companion object {
        /**
         * Built once and shared by every serialization, since it depends only on the model class.
         */
        private val profileModelAdapter =
            Moshi.Builder().build()
                .adapter(ProfileEndpointModel::class.java)

        /**
         * Collects data on the IO dispatcher and always calls `blockCallback` on the Main
         * dispatcher. It passes true with the results, or false with an empty map and empty bytes
         * when any exception is thrown.
         */
        fun constructHeadersAndBody(
            listenerId: String?,
            limitAdTracking: Boolean,
            dataFormat: DataFormatEnum,
            blockCallback: (Boolean, Map<String, String>, ByteArray) -> Unit
        ) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = withContext(Dispatchers.IO) {
                        // Tries the first BuildConfig class, then the second, then "UNKNOWN".
                        val clientVersion =
                            Utils.getBuildVersionName("com.adswizz.sdk.BuildConfig")
                                ?: Utils.getBuildVersionName("com.ad.core.BuildConfig")
                                ?: "UNKNOWN"

                        // Captured once so the Timestamp header and the body's header model carry
                        // the same value.
                        val timestamp = System.currentTimeMillis()
                        val gdprConsentValue = AdswizzCoreManager.gdprConsent.rawValue
                        val ccpaConfigString = AdswizzCoreManager.ccpaConfig.stringValue()
                        // The header map mirrors the body's `HeaderFieldsModel` below, using the
                        // same fallbacks: a null listener id becomes "" and a null player id
                        // becomes "UNKNOWN".
                        val headers = mapOf(
                            "ListenerID" to (listenerId ?: ""),
                            "LimitAdTracking" to limitAdTracking.toString(),
                            "PlayerID" to (AdswizzCoreManager.getPlayerId() ?: "UNKNOWN"),
                            "InstallationID" to (ZCManager.installationId ?: ""),
                            "SchemaVersion" to (2).toString(),
                            "ClientVersion" to clientVersion,
                            "Timestamp" to "$timestamp",
                            "GDPRConsentValue" to gdprConsentValue,
                            "CCPAConsentValue" to ccpaConfigString,
                            "Content-Type" to "application/json",
                        )
                        // Formatted as "name:code", e.g. version name 1.2 and code 34 give
                        // "1.2:34"; null when there is no application context.
                        val appVersion = AdSDK.applicationContext?.let {
                            "${
                                Utils.getPackageVersionName(it)
                            }:${Utils.getPackageVersionCode(it)}"
                        }

                        val profileHeaderFields = HeaderFieldsModel(
                            listenerId ?: "",
                            limitAdTracking,
                            AdswizzCoreManager.getPlayerId() ?: "UNKNOWN",
                            ZCManager.installationId ?: "",
                            2,
                            clientVersion,
                            timestamp,
                            PrivacyRegulationsModel(gdprConsentValue, ccpaConfigString)
                        )

                        // Most device fields come from `DeviceInfo` with the possibly null
                        // application context; accelerometer and CPU usage are always sent as
                        // null.
                        val sourceModel = ProfileEndpointModel(
                            header = profileHeaderFields,
                            appName = AdSDK.applicationContext?.packageName,
                            appVersion = appVersion,
                            accelerometer = null,
                            applicationCategory = DeviceInfo.getApplicationCategory(AdSDK.applicationContext),
                            backlightValue = DeviceInfo.getBacklightValue(AdSDK.applicationContext),
                            batteryChargingStatus = DeviceInfo.getBatteryChargingStatus(AdSDK.applicationContext),
                            batteryLevel = DeviceInfo.getBatteryLevel(AdSDK.applicationContext),
                            cellLAC = DeviceInfo.getCellLac(AdSDK.applicationContext),
                            cellTower = DeviceInfo.getCellTower(AdSDK.applicationContext),
                            cellTowerCountry = DeviceInfo.getCellTowerCountry(AdSDK.applicationContext),
                            deviceCodeName = android.os.Build.DEVICE,
                            deviceLanguage = DeviceInfo.getDeviceLanguage(AdSDK.applicationContext),
                            isFromMobileBrowser = DeviceInfo.isFromMobileBrowser(AdSDK.applicationContext),
                            deviceModel = android.os.Build.MODEL,
                            deviceManufacturer = android.os.Build.MANUFACTURER,
                            kernelName = android.os.Build.BOARD,
                            kernelVersion = android.os.Build.BRAND,
                            devicePlatform = android.os.Build.PRODUCT,
                            devicePlatformVersion = android.os.Build.VERSION.RELEASE,
                            connectionInfo = DeviceInfo.getConnectionInfo(AdSDK.applicationContext),
                            cpuAppUsage = null
                        )
                        // Exhaustive over the two formats, so adding a new `DataFormatEnum` value
                        // requires a branch here.
                        val body =
                            when (dataFormat) {
                                DataFormatEnum.JSON -> {
                                    profileModelAdapter.toJson(sourceModel).toByteArray()
                                }

                                DataFormatEnum.PROTOBUF -> {
                                    // A null proto structure gives an empty body, yet the result
                                    // still counts as constructed and is uploaded.
                                    sourceModel.protoStructure?.toByteArray() ?: "".toByteArray()
                                }
                            }

                        headers to body
                    }

                    // Back on Main here, so the caller's callback and the URLDataTask setup run on
                    // the main thread.
                    val (headers, body) = result
                    blockCallback(true, headers, body)

                } catch (e: Exception) {
                    // Catches only `Exception`, which in Kotlin also covers a cancelled
                    // coroutine's CancellationException.
                    blockCallback(false, emptyMap(), byteArrayOf())
                }
            }
        }

    }

    /**
     * Inner so that events can call the outer collector's `applyConfig`.
     */
    inner class ZcEventListener : ZCManagerListener {
        override fun onReceiveZCEvent(zcConfig: ZCConfig, eventType: ZCEventType) {
            // The event type is ignored. A missing or differently typed module entry falls back to
            // a default `ConfigDataCollector`, which replaces the current settings.
            val configDataCollector = zcConfig.modules[DataCollectorManager.moduleId] as? ConfigDataCollector ?: ConfigDataCollector()
            applyConfig(configDataCollector)
        }
    }

}
