/*
 * Checks whether a URL's path ends with a given suffix by rebuilding the URL as a URI from its
 * parts.
 */
package app.framework.extensions

import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL

fun URL.hasExtension(ext: String) : Boolean {
    return pathEndsWith(this, ext)
}

fun pathEndsWith(url: URL, extension: String): Boolean {
    try {
        val _path = URI(
            url.protocol,
            url.userInfo,
            url.host,
            url.port,
            url.path,
            url.query,
            url.ref,
        ).path

        if (_path == null || _path.isEmpty()) {
            return false
        }
        // This is a plain suffix test, so "jpg" also matches a path ending in "notjpg"; pass the
        // dot to check an extension.
        if (_path.endsWith(extension)) {
            return true
        }
    } catch (e: URISyntaxException) {
        e.printStackTrace()
    } catch (e: MalformedURLException) {
        e.printStackTrace()
    }
    // Parse failures are printed and count as no match.
    return false
}
