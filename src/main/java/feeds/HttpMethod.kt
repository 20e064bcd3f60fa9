/*
 * The HTTP method names, and an extension that sets one header on RequestHeaders.
 */
package feeds

import requests.RequestHeaders

enum class HttpMethod { GET, POST }

fun RequestHeaders.addHeader(name: String, value: String) {
    // A header already under that name is replaced.
    headers[name] = value
}
