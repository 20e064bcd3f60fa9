package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the dates the feeds carry: RFC 822 (RSS pubDate) and ISO 8601 (schedule, tracks, YouTube).
 */
object DateParser {
    private val patterns = listOf(
        "EEE, dd MMM yyyy HH:mm:ss Z",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    )

    /** Null when the text matches none of the formats. */
    fun parse(text: String): Date? {
        for (pattern in patterns) {
            try {
                return SimpleDateFormat(pattern, Locale.ENGLISH).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    isLenient = false
                }.parse(text)
            } catch (e: ParseException) {
                // try the next format
            }
        }
        return null
    }
}

/** The feed date this text holds, null when it matches none of the formats. */
fun String.toDate(): Date? = DateParser.parse(this)

fun String.parse(): Date? = DateParser.parse(this)
