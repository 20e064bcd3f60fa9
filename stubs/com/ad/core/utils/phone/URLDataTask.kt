// Stand-in for the AdsWizz SDK's URL task (the SDK is not served): one HTTP request off the main
// thread, its result handed back on the main thread.
package com.ad.core.utils.phone

import android.os.Handler
import android.os.Looper
import com.adswizz.common.SDKError
import com.adswizz.common.Utils
import java.net.MalformedURLException
import java.net.URL

class URLDataTask(
    val url: String,
    val method: Utils.HttpMethodEnum,
    val headers: Map<String, String>,
    val data: ByteArray?,
    val timeoutInterval: Int
) {
    /** Success holds the response body; a malformed address or an error answer is a failure with its SDKError. */
    fun execute(completion: (URLDataTask, ResultIO<String>) -> Unit) {
        Thread {
            val result: ResultIO<String> = try {
                URL(url)
                Utils.synchronousApiCall(url, method, headers, data, timeoutInterval)?.let { ResultIO.Success(it) }
                    ?: ResultIO.Failure(SDKError(SDKError.SDKErrorCode.HTTP_ERROR, "$method $url failed"))
            } catch (e: MalformedURLException) {
                ResultIO.Failure(SDKError(SDKError.SDKErrorCode.MALFORMED_URL, e.message))
            } catch (e: Exception) {
                ResultIO.Failure(SDKError(SDKError.SDKErrorCode.HTTP_ERROR, e.message))
            }
            Handler(Looper.getMainLooper()).post { completion(this, result) }
        }.start()
    }
}
