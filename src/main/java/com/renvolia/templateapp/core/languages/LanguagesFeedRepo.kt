package com.renvolia.templateapp.core.languages

import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.JsonFeed
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import config.AppConfig
import okhttp3.Credentials

/**
 * Holds the languages feed and gives the strings of the startup feed's language.
 */
object LanguagesFeedRepo {

    private var feed: JsonFeed<Languages>? = null
    private val fallbackStrings = Languages.Language.Strings()

    fun init(config: AppConfig, apps1Username: String, apps1Password: String) {
        feed = JsonFeed(
            FeedConfig(
                name = "LanguagesFeed",
                url = config.languagesFeedUrl,
                headers = mapOf("Authorization" to Credentials.basic(apps1Username, apps1Password))
            ),
            Languages::class.java
        )
    }

    fun getFeed(): JsonFeed<Languages>? = feed

    fun cleanUp() {
        feed?.stopFeed()
        feed = null
    }

    /**
     * The strings of the startup feed's language code, else of the feed's default language, else
     * of its first; empty strings before the feed has loaded.
     */
    fun getStrings(): Languages.Language.Strings {
        val languages = feed?.handlerResult?.data?.languages ?: return fallbackStrings
        val code = StartupFeedRepo.getLanguageCode()
        val defaultCode = feed?.handlerResult?.data?.defaultLanguageCode
        return (code?.let { c -> languages.firstOrNull { it.code == c } }
            ?: languages.firstOrNull { it.code == defaultCode }
            ?: languages.firstOrNull())?.strings ?: fallbackStrings
    }

    val strings: Languages.Language.Strings @JvmName("strings") get() = getStrings()
}
