// Stand-in for the AdsWizz SDK's common Utils (the SDK is not served by Maven Central):
// the HTTP call the app makes through it, done with HttpURLConnection, and the version lookups.
package com.adswizz.common

import android.content.Context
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

    /** The VERSION_NAME of the named BuildConfig class, or null when that class is not in the app. */
    fun getBuildVersionName(buildConfigClass: String): String? =
        try {
            Class.forName(buildConfigClass).getField("VERSION_NAME").get(null) as? String
        } catch (e: Exception) {
            null
        }

    fun getPackageVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    @Suppress("DEPRECATION")
    fun getPackageVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
