/*
 * Keeps one JSON feed of Styles and answers style lookups from that feed's latest parsed data;
 * init creates the feed with the config's styles URL and a basic-auth header. Before init, or
 * before data arrives, getStyle returns null and getDefaultStyle returns the empty fallback.
 */
package com.renvolia.templateapp.core.styles

import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.JsonFeed
import config.AppConfig
import okhttp3.Credentials

/**
 * Holds the styles feed.
 */
object StylesFeedRepo {

    private var feed: JsonFeed<Styles>? = null
    private val fallbackStyle = Styles.Style()

    fun init(config: AppConfig, apps1Username: String, apps1Password: String) {
        feed = JsonFeed(
            FeedConfig(
                name = "StylesFeed",
                url = config.stylesFeedUrl,
                headers = mapOf("Authorization" to Credentials.basic(apps1Username, apps1Password))
            ),
            Styles::class.java
        )
    }

    fun getFeed(): JsonFeed<Styles>? = feed

    private val styles: Styles? get() = feed?.handlerResult?.data

    /**
     * When two styles share an id, the first one wins.
     */
    fun getStyle(styleId: String): Styles.Style? = styles?.styles?.firstOrNull { it.id == styleId }

    /** The feed's default style, else its first, else a style with no values set. */
    fun getDefaultStyle(): Styles.Style =
        styles?.defaultStyleId?.let { getStyle(it) } ?: styles?.styles?.firstOrNull() ?: fallbackStyle
}
