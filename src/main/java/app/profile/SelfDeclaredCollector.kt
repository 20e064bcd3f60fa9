/*
 * Sends a self-declared URL string with listener and privacy metadata to a remote collection
 * endpoint. The collector keeps a base URL and an endpoint config. applyConfig sets them, first
 * through startListening and again on each ZCManager event the listener receives, until
 * stopListening removes that listener. sendWithCallback checks both values, then buildRequest
 * builds headers and a JSON or protobuf body on the IO dispatcher and hands them back on Main.
 * Those are then POSTed to the base URL plus "selfDeclared", and failures at each stage are logged
 * through DataCollectorManager and reported as false.
 */
package app.profile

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
import com.adswizz.datacollector.config.ConfigSelfDeclared
import com.adswizz.datacollector.config.DataFormatEnum
import com.adswizz.datacollector.internal.model.HeaderFieldsModel
import com.adswizz.datacollector.internal.model.PrivacyRegulationsModel
import com.adswizz.datacollector.internal.model.SelfDeclaredEndpointModel
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelfDeclaredCollector {

    companion object {
        /**
         * Built once in the companion and reused by every buildRequest call.
         */
        private val adapter = Moshi.Builder().build().adapter(SelfDeclaredEndpointModel::class.java)

        /**
         * Returns at once and delivers the result later through blockCallback. Any exception while
         * building is caught and reported as false, with empty headers and an empty body.
         */
        fun buildRequest(
            listenerId: String?,
            limitAdTracking: Boolean,
            selfDeclaredUrlString: String,
            dataFormat: DataFormatEnum,
            blockCallback:
            (success: Boolean,
             headers: Map<String, String>,
             serializedData: ByteArray) -> Unit
        ) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val requestElements = withContext(Dispatchers.IO) {
                        // Tries the first BuildConfig class, then the second, and falls back to
                        // "UNKNOWN" if neither gives a version name.
                        val clientVersion =
                            Utils.getBuildVersionName("com.adswizz.sdk.BuildConfig")
                                ?: Utils.getBuildVersionName("com.ad.core.BuildConfig")
                                ?: "UNKNOWN"
                        val schemaVersion: Int = 2
                        // Read once, so the Timestamp header and the body's timestamp carry the
                        // same value.
                        val timestamp = System.currentTimeMillis()
                        val gdprConsentValue = AdswizzCoreManager.gdprConsent.rawValue
                        val ccpaConsentValue = AdswizzCoreManager.ccpaConfig.stringValue()
                        // The header map repeats the body's header fields as strings, using the
                        // same fallbacks: a null listenerId or installationId becomes an empty
                        // string, and a null playerId becomes "UNKNOWN".
                        val headers = mapOf(
                            "ListenerID" to (listenerId ?: ""),
                            "LimitAdTracking" to limitAdTracking.toString(),
                            "PlayerID" to (AdswizzCoreManager.playerId ?: "UNKNOWN"),
                            "InstallationID" to (ZCManager.installationId ?: ""),
                            "SchemaVersion" to schemaVersion.toString(),
                            "ClientVersion" to clientVersion,
                            "Timestamp" to timestamp.toString(),
                            "GDPRConsentValue" to gdprConsentValue,
                            "CCPAConsentValue" to ccpaConsentValue,
                            "Content-Type" to "application/json"
                        )
                        val headerFields = HeaderFieldsModel(
                            listenerID = listenerId ?: "",
                            LimitAdTracking = limitAdTracking,
                            playerID = AdswizzCoreManager.playerId ?: "UNKNOWN",
                            installationID = ZCManager.installationId ?: "",
                            schemaVersion = schemaVersion,
                            clientVersion = clientVersion,
                            timestamp = timestamp,
                            privacyRegulations = PrivacyRegulationsModel(
                                gdprConsentValue = gdprConsentValue,
                                ccpAconsentValue = ccpaConsentValue
                            )
                        )
                        val selfDeclaredEndpointModel = SelfDeclaredEndpointModel(
                            headerFields = headerFields,
                            selfDeclared = selfDeclaredUrlString
                        )
                        val serializedData: ByteArray =
                            when (dataFormat) {
                                DataFormatEnum.JSON -> {
                                    adapter.toJson(selfDeclaredEndpointModel).toByteArray()
                                }

                                DataFormatEnum.PROTOBUF -> {
                                    // When protoStructure is null the body is an empty array, and
                                    // the request is still reported as a success.
                                    selfDeclaredEndpointModel.protoStructure?.toByteArray() ?: "".toByteArray()
                                }
                            }
                        return@withContext Pair(headers, serializedData)
                    }
                    // Runs on the Main dispatcher, because withContext returns to the launching
                    // context.
                    blockCallback(true, requestElements.first, requestElements.second)
                } catch (e: Exception) {
                    blockCallback(false, emptyMap(), ByteArray(0))
                }
            }
        }
    }

    private var baseUrl: String? = null
    /**
     * Defaults hold until applyConfig runs.
     */
    private var config = ConfigSelfDeclared()

    /**
     * On any config event, reads this module's entry from the new config. If it is missing or not
     * a ConfigDataCollector, a default one is applied and replaces the earlier values.
     */
    private val listener = object : ZCManagerListener {
        override fun onReceiveZCEvent(zcConfig: ZCConfig, eventType: ZCEventType) {
            applyConfig(
                zcConfig.modules[DataCollectorManager.moduleId] as? ConfigDataCollector
                    ?: ConfigDataCollector()
            )
        }
    }

    fun applyConfig(configDataCollector: ConfigDataCollector) {
        DefaultLogger.d("Collector", "self_declared enabled:${configDataCollector.enabled}")
        this.baseUrl = configDataCollector.baseURL
        // Both fields are replaced together. A null baseURL here makes every later send fail with
        // MALFORMED_URL.
        this.config = configDataCollector.endpoints.selfDeclared
    }

    fun stopListening() {
        ZCManager.removeListener(listener)
    }

    /**
     * Applies the given config before registering, so a send works even before the first event
     * arrives.
     */
    fun startListening(configDataCollector: ConfigDataCollector) {
        applyConfig(configDataCollector)
        ZCManager.addListener(listener)
    }

    /**
     * Fire and forget: the outcome is discarded.
     */
    fun sendSelfDeclared(selfDeclaredUrlString: String, listenerId: String?, limitAdTracking: Boolean) {
        sendWithCallback(
            selfDeclaredUrlString,
            listenerId,
            limitAdTracking,
            completionBlock = { })
    }

    fun sendWithCallback(
        selfDeclaredUrlString: String,
        listenerId: String?,
        limitAdTracking: Boolean,
        completionBlock:
        (success: Boolean) -> Unit) {
        // The base URL is checked before the enabled flag, so a missing URL is logged as an error
        // even when the endpoint is disabled.
        var baseUrl: String =
            if (this.baseUrl == null) {
                DataCollectorManager.analyticsLogError(
                    SDKError.SDKErrorCode.MALFORMED_URL,
                    "selfDeclared")
                completionBlock(false)
                return
            } else {
                this.baseUrl!!
            }

        // Taken once, so a config event arriving mid-request cannot change the dataFormat used for
        // this send.
        val selfDeclaredConfig: ConfigSelfDeclared = this.config
        // A disabled endpoint fails without logging anything.
        if (!selfDeclaredConfig.enabled) {
            completionBlock(false)
            return
        }

        DataCollectorManager.analyticsLogStart("selfDeclared")
        // The endpoint path is appended directly, so the base URL must end with a slash
        val urlLen = baseUrl.length
        // For example, a base of "x/api" becomes "x/api/", giving "x/api/selfDeclared". An empty
        // base is left as is, so the URL becomes just "selfDeclared".
        if (urlLen > 0) {
            if (baseUrl.get(baseUrl.length - 1) != '/') {
                baseUrl += "/"
            }
        }
        val fcompletionBlock = completionBlock
        Companion.buildRequest(listenerId,
                limitAdTracking,
                selfDeclaredUrlString,
                selfDeclaredConfig.dataFormat) { success, headers, serializedData ->
            if (success) {
                // Captures the local baseUrl, which already has its trailing slash.
                URLDataTask(url = "${baseUrl}selfDeclared",
                    method = Utils.HttpMethodEnum.POST,
                    headers = headers,
                    data = serializedData,
                    timeoutInterval = 60000)
                    .execute { _, data ->
                        when (data) {
                            is ResultIO.Success -> {
                                DataCollectorManager.analyticsLogFinish("selfDeclared")
                                fcompletionBlock(true)
                            }
                            else -> {
                                // An error code is passed only when the failure is an SDKError;
                                // any other failure is logged with a null code.
                                val error: Throwable? = data.failure
                                DataCollectorManager.analyticsLogError(
                                    (error as? SDKError)?.sdkErrorCode,
                                    "selfDeclared")
                                fcompletionBlock(false)
                            }
                        }
                    }
            } else {
                // Any exception from buildRequest is logged under this single code, whatever its
                // real cause.
                DataCollectorManager.analyticsLogError(
                    SDKError.SDKErrorCode.BAD_DATA_AFTER_SERIALIZATION,
                    "selfDeclared")
                fcompletionBlock(false)
            }
        }
    }

}
