// Stand-in for the AdsWizz SDK's error (the SDK is not served): an exception with its code.
package com.adswizz.common

class SDKError(val sdkErrorCode: SDKErrorCode, message: String? = null) : Exception(message ?: sdkErrorCode.name) {
    enum class SDKErrorCode { MALFORMED_URL, BAD_DATA_AFTER_SERIALIZATION, HTTP_ERROR }
}
