package com.renvolia.framework.feed

import com.google.gson.Gson
import httpclient.OkHttpHolder
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Where a feed's data is first looked for.
 *
 * - NETWORK_ONLY: the network, with no disk copy kept.
 * - NETWORK_THEN_DISK: the network; if that fails, the last copy kept on disk, then the bundled copy.
 * - DISK_THEN_NETWORK: a disk copy younger than the feed's maxCacheAge is served first, then the
 *   network refreshes it.
 */
enum class CachePolicy { NETWORK_ONLY, NETWORK_THEN_DISK, DISK_THEN_NETWORK }

/**
 * A feed's address and how it is fetched.
 */
class FeedConfig(
    var name: String = "",
    var url: String = "",
    var priority: Int = -1,
    var cachePolicy: CachePolicy = CachePolicy.NETWORK_THEN_DISK,
    var maxCacheAge: Long = DEFAULT_MAX_CACHE_AGE_MS,
    feedSource: FeedSource? = null,
    var headers: Map<String, String> = emptyMap(),
    var bundledResource: String? = null,
    var method: String = "GET",
    var body: String? = null
) {
    /** The source that fetches for this config; by default one built on its own name and url. */
    var feedSource: FeedSource = feedSource ?: FeedSource(this)

    constructor(fetchPolicy: CachePolicy, feedSource: FeedSource) :
        this(feedSource.config.name, feedSource.config.url, cachePolicy = fetchPolicy, feedSource = feedSource)

    companion object {
        const val DEFAULT_MAX_CACHE_AGE_MS = 60 * 60 * 1000L
    }
}

/**
 * The raw answer to one fetch: the body and where it came from.
 */
class ProviderResult(
    val body: ByteArray,
    val responseCode: Int,
    val serverTime: Long?,
    val fromCache: Boolean
) {
    val data: Reader get() = InputStreamReader(inputStream(), Charsets.UTF_8)

    fun inputStream(): InputStream = ByteArrayInputStream(body)

    fun <T> fromJson(type: Class<T>): T? = Gson().fromJson(data, type)
}

/**
 * Fetches a feed's data over HTTP (OkHttp); keeps and reads its copy on disk.
 */
open class FeedSource(val config: FeedConfig) {

    /** The network answer; throws IOException when the request fails or is not 2xx. */
    @Throws(IOException::class)
    open fun fetch(): ProviderResult {
        val request = Request.Builder().url(config.url).apply {
            config.headers.forEach { (k, v) -> header(k, v) }
            method(config.method, config.body?.toRequestBody(config.headers["Content-Type"]?.toMediaTypeOrNull()))
        }.build()
        OkHttpHolder.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw HttpException(response.code, "${config.name}: HTTP ${response.code} for ${config.url}")
            }
            val body = response.body?.bytes() ?: ByteArray(0)
            val serverTime = response.headers.getDate("Date")?.time
            return ProviderResult(body, response.code, serverTime, false)
        }
    }

    /** The disk copy, if one is kept and is no older than [maxAgeMs]. */
    fun cached(maxAgeMs: Long = Long.MAX_VALUE): ProviderResult? {
        val file = cacheFile() ?: return null
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > maxAgeMs) return null
        return ProviderResult(file.readBytes(), 200, null, true)
    }

    fun store(result: ProviderResult) {
        cacheFile()?.writeBytes(result.body)
    }

    private fun cacheFile(): File? = OkHttpHolder.cacheDir?.let {
        File(it, Integer.toHexString(config.url.hashCode()) + ".feed")
    }
}

class HttpException(val code: Int, message: String) : IOException(message)
