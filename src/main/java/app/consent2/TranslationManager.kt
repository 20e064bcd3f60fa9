/*
 * Resolves the display texts of the consent screens in the current language. At construction it
 * picks a starting language from the device locale and the configured languages. It lays the
 * configured texts over those taken from the preferences and notice content, builds placeholder
 * macros, and then applies any language code given in the initialize parameters. getTranslatedText
 * tries configured texts in several languages, then string resources, then the key itself.
 * selectLanguage and reload both change the language and then rebuild texts and macros through
 * refreshTexts.
 */
package app.consent2

import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.Log
import java.util.Locale

open class TranslationManager(
    private val configurationRepository: ConfigurationRepository,
    private val resourcesHelper: ResourcesHelper,
    initializeParameters: DidomiInitializeParameters
) {

    /**
     * Maps placeholders to values from the app configuration and is rebuilt by refreshTexts;
     * mergeMacros copies it for each call.
     */
    private lateinit var macros: Map<String, String>
    /**
     * Every lookup keys on the code derived from this locale, which only applyLanguage changes.
     */
    var currentLocale: Locale = Locale.getDefault()
        protected set
    lateinit var selectedLanguageCode: String
    private lateinit var distributedTexts: Map<String, Map<String, String>>
    private lateinit var textsConfiguration: Map<String, Map<String, String>>
    /**
     * For a key present in both sources, the configured per-language map replaces the distributed
     * one as a whole, because putAll replaces by key.
     */
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>

    private val defaultLanguage: String by lazy {
        configurationRepository.getAppConfiguration().getLanguages().getDefaultLanguage()
    }

    private val enabledLanguages: Set<String> by lazy {
        computeSupportedLanguages()
    }

    /**
     * These must stay above the init block: Kotlin runs initializers in textual order, and
     * selectInitialLanguage reads this map and the next one.
     */
    private val languageRegions: Map<String, String> =
        configurationRepository.getSdkConfiguration().getLanguages().getLanguageRegions()

    private val fallbackLanguageRegions: Map<String, String> =
        configurationRepository.getSdkConfiguration().getLanguages().getFallbackLanguageRegions()

    /**
     * refreshTexts must run here because the lateinit text maps are unset until it does. A
     * language code from the initialize parameters then overrides the initial choice, and its
     * ResultCode is discarded.
     */
    init {
        selectInitialLanguage()
        refreshTexts()

        initializeParameters.languageCode?.let {
            selectLanguage(it)
        }
    }

    private fun refreshTexts() {
        distributedTexts = loadDistributedTexts()
        textsConfiguration = configurationRepository.getAppConfiguration().getTexts()

        consolidatedTexts =
            distributedTexts.toMutableMap().apply {
                putAll(textsConfiguration)
            }

        macros = buildMacros()
    }

    /**
     * Picks in this order: the enabled language matching the device locale, the configured default
     * if it is supported, the first enabled language in set order, and finally the SDK fallback
     * language.
     */
    private fun selectInitialLanguage() {
        val supportedLanguagesFound =
            LanguageHelper.isLanguageSupported(enabledLanguages, defaultLanguage)

        val defaultLanguageRegion =
            LanguageHelper.findSupportedLanguage(
                enabledLanguages,
                languageRegions,
                fallbackLanguageRegions,
                Locale.getDefault()
            ).orEmpty()

        when {
            LanguageCodeValidator.isValid(defaultLanguageRegion) ->
                applyLanguage(defaultLanguageRegion)

            supportedLanguagesFound ->
                applyLanguage(defaultLanguage)

            enabledLanguages.isNotEmpty() ->
                applyLanguage(enabledLanguages.first())

            else ->
                applyLanguage(
                    configurationRepository.getSdkConfiguration().getLanguages().getFallbackLanguage()
                )
        }
    }

    /**
     * Returns null for null input and an empty string for blank input, so callers can tell missing
     * text from empty text. Macros with blank values are skipped and their placeholders stay. The
     * %-prefixed form is replaced before the bare one, so '%{websiteName}' with the value 'Shop'
     * becomes 'Shop' rather than '%Shop'.
     */
    private fun applyMacros(
        contentBeforeMacros: String?,
        macros: Map<String, String>,
        transform: TextTransform
    ): String? {

        if (contentBeforeMacros == null) return null
        if (contentBeforeMacros.isBlank()) return ""

        var result: String = contentBeforeMacros

        macros.forEach { (key, value) ->
            if (value.isNotBlank()) {
                result = result
                    .replace("%$key", value)
                    .replace(key, value)
            }
        }

        // The case transform runs after substitution, so macro values are transformed too, using
        // the current locale's rules.
        return result.applyCaseTransform(
            transform,
            currentLocale
        )
    }

    /** The text with the configuration's macros applied (LocalizedTextResolver's form). */
    fun applyMacros(contentBeforeMacros: String?): String =
        applyMacros(contentBeforeMacros, macros, TextTransform.NONE).orEmpty()

    /**
     * Tries configured text in the current language, then in its base language when the current
     * code is the configured regional form, then in the default language; each result must be
     * non-blank after macros. It then tries resources in the current and default languages through
     * getTranslation and returns the key if the last result is blank.
     */
    open fun getTranslatedText(
        key: String,
        transform: TextTransform = TextTransform.NONE,
        additionalMacros: Map<String, String>? = null
    ): String {

        applyMacros(
            getTextsForKey(key)?.get(getCurrentLanguageCode()),
            mergeMacros(additionalMacros),
            transform
        )?.takeIf { it.isNotBlank() }?.let { return it }

        if (hasRegionalLanguageMatch()) {

            val languageWithoutRegion =
                LanguageHelper.getLanguageWithoutRegion(getCurrentLanguageCode())

            applyMacros(
                getTextsForKey(key)?.get(languageWithoutRegion),
                mergeMacros(additionalMacros),
                transform
            )?.takeIf { it.isNotBlank() }?.let { return it }
        }

        applyMacros(
            getTextsForKey(key)?.get(defaultLanguage),
            mergeMacros(additionalMacros),
            transform
        )?.takeIf { it.isNotBlank() }?.let { return it }

        val selectedLanguageTranslation =
            getTranslation(
                key,
                transform,
                additionalMacros,
                getCurrentLanguageCode()
            )

        if (selectedLanguageTranslation.isNotBlank())
            return selectedLanguageTranslation

        val defaultTranslation =
            getTranslation(
                key,
                transform,
                additionalMacros,
                defaultLanguage
            )

        return defaultTranslation.ifBlank { key }
    }

    /**
     * Returns an empty string for a null or blank key and the key itself when resourcesHelper has
     * no string. Otherwise it returns the resource with merged macros and the transform applied,
     * and a blank resource gives an empty string.
     */
    open fun getTranslation(
        key: String?,
        transform: TextTransform = TextTransform.NONE,
        additionalMacros: Map<String, String>? = null,
        language: String = getCurrentLanguageCode()
    ): String {

        if (key.isNullOrBlank()) return ""

        var textResource: String = key

        resourcesHelper.getString(
            key,
            language
        )?.let { raw ->
            applyMacros(
                raw,
                mergeMacros(additionalMacros),
                transform
            )?.let {
                textResource = it
            }
        }

        return textResource
    }

    /**
     * Custom text for the current or base language wins, with the base macros applied, and the
     * resource for key is used only when neither exists. Custom text that is present but blank
     * yields an empty string, not the fallback.
     */
    open fun getCustomTranslationWithDefault(
        customContent: Map<String, String>?,
        key: String,
        transform: TextTransform = TextTransform.NONE
    ): String =
        applyMacros(
            getCustomTextOrFallback(customContent),
            macros,
            transform
        ) ?: getTranslation(
            key,
            transform
        )

    /**
     * Unlike getCustomTranslationWithDefault, this applies no macros and returns an empty string
     * when no custom text exists.
     */
    open fun getCustomTranslation(
        customContent: Map<String, String>?,
        transform: TextTransform = TextTransform.NONE
    ): String =
        getCustomTextOrFallback(customContent)
            ?.let {
                it.applyCaseTransform(
                    transform,
                    currentLocale
                )
            }
            .orEmpty()

    /**
     * Missing preferences texts become empty maps, so each of those keys is always present; notice
     * texts are stored as returned.
     */
    private fun loadDistributedTexts(): Map<String, Map<String, String>> {

        val map =
            mutableMapOf<String, Map<String, String>>()

        val preferencesContent =
            configurationRepository.getAppConfiguration().getPreferences().getContent()

        map.putAll(
            mapOf(
                "preferences.content.agreeToAll" to
                        (preferencesContent.getAgreeToAll() ?: emptyMap()),

                "preferences.content.disagreeToAll" to
                        (preferencesContent.getDisagreeToAll() ?: emptyMap()),

                "preferences.content.save" to
                        (preferencesContent.getSave() ?: emptyMap()),

                "preferences.content.text" to
                        (preferencesContent.getText() ?: emptyMap()),

                "preferences.content.title" to
                        (preferencesContent.getTitle() ?: emptyMap()),

                "preferences.content.textVendors" to
                        (preferencesContent.getTextVendors() ?: emptyMap()),

                "preferences.content.subTextVendors" to
                        (preferencesContent.getSubTextVendors() ?: emptyMap())
            )
        )

        val noticeContent =
            configurationRepository.getAppConfiguration().getNotice().getContent()

        map.putAll(
            mapOf(
                "notice.content.notice" to noticeContent.getNotice(),
                "notice.content.dismiss" to noticeContent.getDismiss(),
                "notice.content.learnMore" to noticeContent.getLearnMore()
            )
        )

        return map
    }

    private fun buildMacros(): Map<String, String> {

        val regular =
            configurationRepository.getAppConfiguration().getApp()

        // The last key includes the double quotes, so it replaces the quoted placeholder together
        // with its quotes.
        return mapOf(
            "{privacyPolicyURL}" to regular.getPrivacyPolicyUrl(),
            "{websiteName}" to regular.getName(),
            "\"{website_name}\"" to regular.getName()
        )
    }

    /**
     * Builds a new map, so per-call macros never change the stored ones; on a shared key the
     * per-call value wins.
     */
    private fun mergeMacros(
        additionalMacros: Map<String, String>?
    ): Map<String, String> =
        this.macros.toMutableMap().apply {
            additionalMacros?.takeIf { it.isNotEmpty() }
                ?.let { putAll(it) }
        }

    /**
     * Converts each enabled language to its regional form and keeps only the forms LanguageHelper
     * reports as available in the SDK configuration.
     */
    private fun computeSupportedLanguages(): Set<String> {
        val languages =
            mapLanguagesWithRegion(
                configurationRepository
                    .getAppConfiguration()
                    .getLanguages()
                    .getEnabledLanguages()
            )

        val availableLanguages =
            configurationRepository
                .getSdkConfiguration()
                .getLanguages()
                .getAvailableLanguages()

        return languages.filter {
            LanguageHelper.isLanguageSupported(
                availableLanguages,
                it
            )
        }.toSet()
    }

    /**
     * This does not rebuild texts; the init block, reload and selectLanguage each call
     * refreshTexts afterwards.
     */
    private fun applyLanguage(language: String) {
        currentLocale =
            LanguageHelper.toLocale(language)

        selectedLanguageCode =
            language
    }

    open fun reload() {
        selectInitialLanguage()
        refreshTexts()
    }

    /**
     * True when the current code equals the configured regional form of its base language: with
     * 'pt' mapped to 'BR', 'pt-BR' matches. A base language with no entry is compared against a
     * string ending in '-null'.
     */
    open fun hasRegionalLanguageMatch(): Boolean {

        val languageWithoutLocale =
            LanguageHelper.getLanguageWithoutRegion(
                getCurrentLanguageCode()
            )

        val regionForLanguage =
            languageRegions[languageWithoutLocale]

        return getCurrentLanguageCode() ==
                "$languageWithoutLocale-$regionForLanguage"
    }

    /**
     * Tries the exact current code, then the base language when hasRegionalLanguageMatch holds,
     * and gives null if content is null or neither key is present.
     */
    private fun getCustomTextOrFallback(
        customContent: Map<String, String>?
    ): String? =
        customContent?.get(getCurrentLanguageCode())
            ?: getRegionalCustomText(customContent)

    private fun getRegionalCustomText(
        customContent: Map<String, String>?
    ): String? =
        if (hasRegionalLanguageMatch()) {

            val languageWithoutRegion =
                LanguageHelper.getLanguageWithoutRegion(
                    getCurrentLanguageCode()
                )

            customContent?.get(languageWithoutRegion)

        } else {
            null
        }

    open fun getCurrentLanguageCode(): String =
        toLanguageCode(currentLocale)

    open fun getTextsForKey(
        key: String
    ): Map<String, String>? =
        consolidatedTexts[key]

    /**
     * A missing or empty region leaves the code unchanged: 'fr' mapped to 'FR' gives 'fr-FR',
     * while 'fr' with no entry stays 'fr'.
     */
    open fun getLanguageWithRegion(
        language: String
    ): String =
        languageRegions[language]
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                "$language-$it"
            }
            ?: language

    open fun mapLanguagesWithRegion(
        languages: Set<String>
    ): Set<String> =
        languages.map {
            getLanguageWithRegion(it)
        }.toSet()

    /**
     * Rejects malformed codes with InvalidCode, then resolves the code against the enabled
     * languages using region maps read fresh from the SDK configuration; an invalid result gives
     * NotEnabled.
     */
    open fun selectLanguage(
        languageCode: String
    ): ResultCode {

        if (!LanguageCodeValidator.isValid(languageCode)) {
            Log.e(
                "Error, language '$languageCode' doesn't fit the requested format"
            )

            return ResultCode.InvalidCode
        }

        val finalLanguageToApply =
            LanguageHelper.findSupportedLanguage(
                enabledLanguages,
                configurationRepository
                    .getSdkConfiguration()
                    .getLanguages()
                    .getLanguageRegions(),
                configurationRepository
                    .getSdkConfiguration()
                    .getLanguages()
                    .getFallbackLanguageRegions(),
                LanguageHelper.toLocale(languageCode)
            ).orEmpty()

        if (!LanguageCodeValidator.isValid(finalLanguageToApply)) {

            Log.e(
                "Error, language '$languageCode' is not supported or not enabled."
            )

            return ResultCode.NotEnabled
        }

        // If applying the language or rebuilding the texts throws, reload redoes the initial
        // language choice and the texts before NotEnabled is returned.
        return try {

            applyLanguage(
                finalLanguageToApply
            )

            refreshTexts()

            ResultCode.Success

        } catch (exception: Exception) {

            Log.e(
                "Error, language '$finalLanguageToApply' is not supported."
            )

            reload()

            ResultCode.NotEnabled
        }
    }

}
