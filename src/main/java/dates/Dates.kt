package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads an RSS (RFC 822) date such as "Tue, 10 Jun 2025 14:30:00 +0000"; null when unreadable.
 */
fun parseDate(text: String, format: String = "EEE, dd MMM yyyy HH:mm:ss Z"): Date? = try {
    SimpleDateFormat(format, Locale.ENGLISH).parse(text)
} catch (e: ParseException) {
    null
}

fun formatDate(date: Date, format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(date)
