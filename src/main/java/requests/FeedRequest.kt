package requests

import feeds.HttpMethod

/** The headers one feed request is sent with. */
class RequestHeaders {
    val headers = LinkedHashMap<String, String>()

    fun setContentType(contentType: String) {
        headers["Content-Type"] = contentType
    }
}

/** One request a feed makes: its address, method, headers and body (useCache false: never kept on disk). */
class FeedRequest(
    val id: String,
    val url: String,
    val method: HttpMethod = HttpMethod.GET,
    val headers: RequestHeaders = RequestHeaders(),
    val useCache: Boolean = true,
    val body: String? = null
)

/** The requests a feed is built on. */
class FeedRequests : ArrayList<FeedRequest>()
