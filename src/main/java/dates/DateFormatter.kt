package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats dates with a SimpleDateFormat pattern, given as pattern or as format.
 */
object DateFormatter {
    private const val DEFAULT_PATTERN = "d MMM yyyy HH:mm"

    fun format(date: Date, locale: Locale = Locale.getDefault(), pattern: String? = null, format: String? = null): String =
        SimpleDateFormat(pattern ?: format ?: DEFAULT_PATTERN, locale).format(date)
}

fun Date.toFormattedString(format: String): String = DateFormatter.format(this, format = format)

fun Date.format(pattern: String): String = DateFormatter.format(this, pattern = pattern)
