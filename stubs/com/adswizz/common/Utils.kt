// Stand-in for the AdsWizz SDK's common Utils (the SDK is not served by Maven Central):
// the HTTP call the app makes through it, done with HttpURLConnection.
package com.adswizz.common

import java.net.HttpURLConnection
import java.net.URL

object Utils {

    enum class HttpMethodEnum { GET, POST, PUT, DELETE }

    /** Sends the request on the calling thread; returns the response body, or null when the server answers an error. */
    fun synchronousApiCall(
        url: String,
        method: HttpMethodEnum,
        headers: Map<String, String>,
        body: ByteArray?,
        timeoutMs: Int
    ): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method.name
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (body != null && method != HttpMethodEnum.GET) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body) }
            }
            if (connection.responseCode !in 200..299) return null
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }
}
