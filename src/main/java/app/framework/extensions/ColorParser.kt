/*
 * String helpers for hashing, URL checks, encoding, HTML-to-text and colour parsing. Colours go
 * through the platform Color parser, and results are kept in a file-level map; md5 and sha1 digest
 * the string's bytes and render them through toHex.
 */
package app.framework.extensions

import android.graphics.Color
import android.util.Log
import android.webkit.URLUtil
import androidx.core.text.HtmlCompat
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * Only successful parses are stored, so a bad string is parsed and logged again on every call.
 */
private val colorCache = HashMap<String, Int>()

fun toHex(bts: ByteArray): String {
    var result = ""
    var msb: String
    for (b in bts) {
        // Masking gives the unsigned value, so byte -1 becomes "ff" rather than "ffffffff"; a
        // single digit gets a leading zero below, so 10 becomes "0a".
        msb = Integer.toHexString(b.toInt() and 0xFF)
        if (msb.length == 1) {
            result += "0"
        }
        result += msb
    }
    return result
}

fun String.urlEncode(charset: Charset): String {
    return URLEncoder.encode(this, charset.name()) ?: this
}

fun String.urlEncodeUtf8(): String {
    return urlEncode(charset = StandardCharsets.UTF_8)
}

private fun hashHex(data: String, type: String): String {
    // Kotlin's toByteArray encodes as UTF-8 by default, so equal strings always give the same
    // digest.
    return MessageDigest.getInstance(type).digest(data.toByteArray()).run {
        toHex(bts = this)
    }
}

fun isValidUrl(value: String) = URLUtil.isValidUrl(value)

fun String.isValidUrlString(): Boolean {
    return isValidUrl(value = this)
}

fun String.md5(): String {
    return hashHex(data = this, type = "MD5")
}

fun String.isSameAs(
    string: String?,
): Boolean {
    return equalsNullable(
        one = this,
        two = string,
    )
}

fun String.sha1(): String {
    return hashHex(data = this, type = "SHA-1")
}

// Parsed colours are cached; unparseable ones fall back to black
fun parseColor(color: String): Int {
    if (colorCache[color] == null) {
        try {
            colorCache[color] = Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Log.w("error parsing color " + color, e)
        } catch (e: StringIndexOutOfBoundsException) {
            Log.w("error parsing color " + color, e)
        }
    }
    // A failed parse leaves no entry, so this falls back to black.
    return colorCache[color] ?: Color.BLACK
}

fun String.fromHtml(): String {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}

fun String.parseColorInt(): Int {
    return parseColor(color = this)
}

fun equalsNullable(one: String?, two: String?): Boolean {
    // Two nulls count as equal; a null against a string never does.
    if (one == null && two == null) return true
    return if (one == null || two == null) false
    else one == two
}

/**
 * The colour parsing above, for callers that reach it through an object.
 */
object ColorParser {
    fun parse(color: String): Int = color.parseColorInt()
    fun parseColor(color: String): Int = color.parseColorInt()
}
