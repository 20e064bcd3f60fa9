/*
 * Sends a POST through a synchronous helper and returns whether it succeeded; errors are logged
 * rather than thrown.
 */
package net

import com.adswizz.common.Utils
import com.adswizz.common.log.DefaultLogger

class HttpPoster {

    fun post(url: String, headers: Map<String, String>, body: ByteArray): Boolean {
        var ok = false
        try {
            // Any non-null result counts as success; a null result or a caught exception leaves ok
            // false.
            if (Utils.synchronousApiCall(url, Utils.HttpMethodEnum.POST, headers, body, 10 * 1000) != null) {
                ok = true
            }
        } catch (e: Exception) {
            DefaultLogger.e("MercurySimpleHttp", "unable to submit POST request", e)
        }

        return ok
    }

    companion object {

    }
}
