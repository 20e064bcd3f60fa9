// Stand-in for the AdsWizz SDK's data collector models (the SDK is not served): what a profile or
// self-declared upload carries. Each is written to JSON by its own adapter (ModelJsonAdapters.kt),
// which Moshi finds through @JsonClass(generateAdapter = true). No protobuf schema is in this
// stand-in, so protoStructure is null (the caller then sends an empty body).
package com.adswizz.datacollector.internal.model

import com.squareup.moshi.JsonClass

class PrivacyRegulationsModel(val gdprConsentValue: String, val ccpAconsentValue: String) {
    fun toMap(): Map<String, Any?> = mapOf("gdprConsentValue" to gdprConsentValue, "ccpaConsentValue" to ccpAconsentValue)
}

class HeaderFieldsModel(
    val listenerID: String,
    val LimitAdTracking: Boolean,
    val playerID: String,
    val installationID: String,
    val schemaVersion: Int,
    val clientVersion: String,
    val timestamp: Long,
    val privacyRegulations: PrivacyRegulationsModel
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "listenerID" to listenerID, "limitAdTracking" to LimitAdTracking, "playerID" to playerID,
        "installationID" to installationID, "schemaVersion" to schemaVersion, "clientVersion" to clientVersion,
        "timestamp" to timestamp, "privacyRegulations" to privacyRegulations.toMap()
    )
}

@JsonClass(generateAdapter = true)
class ProfileEndpointModel(
    val header: HeaderFieldsModel,
    val appName: String?,
    val appVersion: String?,
    val accelerometer: List<Double>?,
    val applicationCategory: Int?,
    val backlightValue: Int?,
    val batteryChargingStatus: Int?,
    val batteryLevel: Int?,
    val cellLAC: Int?,
    val cellTower: String?,
    val cellTowerCountry: String?,
    val deviceCodeName: String?,
    val deviceLanguage: String?,
    val isFromMobileBrowser: Boolean?,
    val deviceModel: String?,
    val deviceManufacturer: String?,
    val kernelName: String?,
    val kernelVersion: String?,
    val devicePlatform: String?,
    val devicePlatformVersion: String?,
    val connectionInfo: String?,
    val cpuAppUsage: Double?
) {
    val protoStructure: String? get() = null

    fun toMap(): Map<String, Any?> = mapOf(
        "header" to header.toMap(), "appName" to appName, "appVersion" to appVersion, "accelerometer" to accelerometer,
        "applicationCategory" to applicationCategory, "backlightValue" to backlightValue,
        "batteryChargingStatus" to batteryChargingStatus, "batteryLevel" to batteryLevel, "cellLAC" to cellLAC,
        "cellTower" to cellTower, "cellTowerCountry" to cellTowerCountry, "deviceCodeName" to deviceCodeName,
        "deviceLanguage" to deviceLanguage, "isFromMobileBrowser" to isFromMobileBrowser, "deviceModel" to deviceModel,
        "deviceManufacturer" to deviceManufacturer, "kernelName" to kernelName, "kernelVersion" to kernelVersion,
        "devicePlatform" to devicePlatform, "devicePlatformVersion" to devicePlatformVersion,
        "connectionInfo" to connectionInfo, "cpuAppUsage" to cpuAppUsage
    )
}

@JsonClass(generateAdapter = true)
class SelfDeclaredEndpointModel(val headerFields: HeaderFieldsModel, val selfDeclared: String) {
    val protoStructure: String? get() = null

    fun toMap(): Map<String, Any?> = mapOf("header" to headerFields.toMap(), "selfDeclared" to selfDeclared)
}
