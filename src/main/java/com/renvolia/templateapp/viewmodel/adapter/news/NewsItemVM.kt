/*
 * Prepares one news feed entry for display. bind copies the feed item, feed and feature, derives a
 * plain-text title, a formatted publish date and an on-demand ID, and sets lockState from the
 * feature's login rule. It then observes the login-state LiveData forever, so lockState follows
 * login changes from bind onward until onCleared removes that observer. lockState and the derived
 * fields hold nothing useful until bind has run.
 */
package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.core.text.HtmlCompat
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import ondemand.OnDemandUrlBuilder
import theme.ThemeColor
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import dates.toDate
import dates.toFormattedString
import com.renvolia.framework.feed.RssItem as FeedItem
import java.util.Date
import login.LoginFlow as LoginManager

class NewsItemVM : BaseViewModel<Any>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    // Layout type
    private var layoutType: Startup.LayoutType? = null

    // News item
    var item: FeedItem? = null
        private set

    // News feed and feature
    var feed: Startup.Station.Feed? = null
        private set
    private var feature: Startup.Station.Feature? = null

    // News item title and date
    var title: String? = null
        private set
    var date: String? = null
        private set

    // News ID
    var newsId: String? = null
        private set

    // Lock state
    private var sourceLock: MutableLiveData<Boolean>? = null
    val lockState: MutableLiveData<Boolean> = MutableLiveData()

    fun bind(theme: Startup.LayoutType, newsItem: NewsItem) {
        layoutType = theme
        item = newsItem.item
        feed = newsItem.feed
        feature = newsItem.feature

        // Title
        val tit: String = newsItem.item.title ?: ""
        // A null title becomes an empty string; HTML markup and entities are stripped, so "A &amp;
        // B" shows as "A & B".
        title = HtmlCompat.fromHtml(tit, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        // Date
        val stDate: String? = newsItem.item.pubDate
        val publishDate: Date? = stDate?.let { it.toDate() }
        // The date stays null when pubDate is missing or toDate yields null; otherwise it shows
        // weekday, day, short month name and four-digit year.
        date = publishDate?.let { it.toFormattedString(format = "EEE, d MMM yyyy") }

        // Locked state
        lockState.setValue(feature?.shouldLockForLoginState(LoginManager.isLoggedIn()))

        // Login state
        val lock: MutableLiveData<Boolean> = LoginManager.getLoginState()
        lock.observeForever(loginObserver)
        sourceLock = lock

        // News ID
        val stationID: String? = AppContentManager.currentStation?.stationId
        val featureID: String? = newsItem.feature.id
        val feedID: String? = newsItem.feed.id
        // newsId is only set when the station, feature and feed IDs are all known; otherwise it
        // keeps its previous value, null on a fresh instance.
        if (stationID != null && featureID != null && feedID != null) newsId = OnDemandUrlBuilder(stationID, featureID, feedID).build()
    }

    private val loginObserver = Observer<Boolean> { loginState -> onLoginStateChanged(loginState) }

    // Methods
    private fun onLoginStateChanged(isLoggedIn: Boolean) {
        // When feature is null the existing lockState value is set again instead of being
        // replaced.
        lockState.setValue(feature?.shouldLockForLoginState(isLoggedIn) ?: lockState.value)
    }

    override fun onCleared() {
        super.onCleared()
        sourceLock?.removeObserver(loginObserver)
    }
}
