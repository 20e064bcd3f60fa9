package app.consent2

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.util.Locale

/**
 * Transforms a string and returns a number
 * @param defaultValue the default value returned if the parse failed
 * @return the number (or the default value if it failed parsing the string)
 */
internal fun String?.parseLongOrDefault(defaultValue: Long): Long {
    // Null input, a null result from either step, or unparseable text all give defaultValue.
    var output: Long = defaultValue
    try {
        if (this == null) {
            return output
        } else {
            val replaceDot = this.substringBefore(".") ?: return output
            val replaceComma = replaceDot.substringBefore(",")
            if (replaceComma != null) {
                output = java.lang.Long.parseLong(replaceComma)
            }
            return output
        }
    } catch (e: java.lang.NumberFormatException) {
        // Only NumberFormatException is caught; any other exception propagates.
        return output
    }
}

/**
 * Renames list tags so HtmlCompat passes them to the tag handler in fromHtmlWithLists instead of
 * applying its own list handling.
 */
internal fun String.stripHtmlListTags(): String {
    // Replace the HTML list tags by custom tags
    return RegexPatterns.liOpenRegex.replace(this, "<li-tag>")
        .let { RegexPatterns.liCloseRegex.replace(it, "</li-tag>") }
        .let { RegexPatterns.ulOpenRegex.replace(it, "<ul-tag>") }
        .let { RegexPatterns.ulCloseRegex.replace(it, "</ul-tag>") }
        .let { RegexPatterns.olOpenRegex.replace(it, "<ol-tag>") }
        .let { RegexPatterns.olCloseRegex.replace(it, "</ol-tag>") }
        .trim()
}

/**
 * Transforms the receiver String to a resulting String that applies a given [TextTransform].
 *
 * This method may return an empty string if the receiver String is null or blank.
 *
 * @param transform the requested [TextTransform]
 * @param locale the [Locale] to use during transform
 * @return a String resulting from the appliance of the requested [TextTransform] or an empty
 * String, if the receiver String is null or blank.
 */
internal fun String?.applyCaseTransform(transform: TextTransform, locale: Locale): String {
    return when {
        // Whitespace-only input also gives an empty string, not the original spaces.
        this.isNullOrBlank() -> ""
        // The locale matters here: Turkish, for example, upper-cases "i" to "İ". Any other
        // transform returns the text unchanged.
        transform == TextTransform.UPPER_CASE -> this.uppercase(locale)
        transform == TextTransform.LOWER_CASE -> this.lowercase(locale)
        else -> this
    }
}

/**
 * Ensures compact representation: any possible trailing white spaces are stripped from the
 * receiver string.
 *
 * @return a Spanned with no trailing white spaces.
 */
internal fun String.fromHtmlTrimmed(): Spanned {
    // Trim string to ensure no trailing spaces
    return HtmlCompat.fromHtml(this.trim(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim() as Spanned
}

/**
 * Unlike fromHtmlTrimmed, only the parsed result is trimmed, not the input.
 */
internal fun String.fromHtmlWithLists(): Spanned =
    HtmlCompat.fromHtml(
        this.stripHtmlListTags(),
        HtmlCompat.FROM_HTML_MODE_LEGACY,
        null,
        LiTagHandler()
    ).trim() as Spanned
