package app.consent2

/**
 * Lookup the displayed text from the configuration and resolves any text placeholder.
 */
internal object LocalizedTextResolver {

    fun resolveText(
        configurationRepository: ConfigurationRepository,
        languagesHelper: TranslationManager
    ): String {
        // Get the text from the configuration
        val fallbackText = configurationRepository.getAppConfiguration().textsConfiguration().defaultText()

        // Resolve macros using text placeholders
        val rawText = configurationRepository.getAppConfiguration().noticeConfiguration().textsConfiguration().rawText()
        val processedText = languagesHelper.applyMacros(rawText)

        // Only an empty macro result falls back to the default text; whitespace-only text is
        // returned as is.
        return processedText.ifEmpty {
            fallbackText
        }
    }
}
