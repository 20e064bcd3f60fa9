package app.consent2

// Centralized, precompiled regex patterns
object RegexPatterns {
    // Locale validation: language code + optional country (e.g., fr or fr_FR / fr-FR)
    val localeRegex: Regex =
        Regex("^[a-z]{2,3}[_-][A-Z]{2}|[a-z]{2,3}$", RegexOption.IGNORE_CASE)

    // Two-letter code (e.g., FR, US)
    val twoLetterRegex: Regex = Regex("^[A-Za-z]{2}$")

    // Separator: underscore or dash
    val separatorRegex: Regex = Regex("[_-]")

    // HTML list tag patterns
    val ulOpenRegex: Regex = Regex("(?i)<\\s*ul[^>]*>")
    /**
     * Close patterns allow whitespace after '<' and around '/', and (?i) makes them
     * case-insensitive, e.g. "< / UL >".
     */
    val ulCloseRegex: Regex = Regex("(?i)<\\s*/\\s*ul[^>]*>")
    val olOpenRegex: Regex = Regex("(?i)<\\s*ol[^>]*>")
    val olCloseRegex: Regex = Regex("(?i)<\\s*/\\s*ol[^>]*>")
    /**
     * Opening tags with attributes also match, e.g. "<li class=\"x\">".
     */
    val liOpenRegex: Regex = Regex("(?i)<\\s*li[^>]*>")
    val liCloseRegex: Regex = Regex("(?i)<\\s*/\\s*li[^>]*>")
}
