// Stand-in for the AdsWizz SDK's data collector configuration (the SDK is not served): the upload
// server and each endpoint's switch and data format.
package com.adswizz.datacollector.config

enum class DataFormatEnum { JSON, PROTOBUF }

class ConfigProfile(val enabled: Boolean = false, val dataFormat: DataFormatEnum = DataFormatEnum.JSON)

class ConfigSelfDeclared(val enabled: Boolean = false, val dataFormat: DataFormatEnum = DataFormatEnum.JSON)

class ConfigEndpoints(val profile: ConfigProfile = ConfigProfile(), val selfDeclared: ConfigSelfDeclared = ConfigSelfDeclared())

class ConfigDataCollector(
    val enabled: Boolean = false,
    val baseURL: String? = null,
    val endpoints: ConfigEndpoints = ConfigEndpoints()
)
