/*
 * Manages Firebase Cloud Messaging topic subscriptions and holds one pending notification. It
 * keeps a per-topic on/off flag in the "notification_settings" preferences and a global push
 * switch in the app preferences passed to init. init must run first: until then both preference
 * fields are null, so isPushEnabled and isTopicSubscribed return false and saves are skipped.
 * setupTopics builds observable TopicItems whose TopicToggleListener turns each toggle change into
 * a subscribe or unsubscribe call, rolling the toggle back if Firebase reports failure.
 * setPushEnabled flips the global switch and replays every saved topic without changing the saved
 * flags.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.work.Data
import app.content.AppContentManager
import app.core.AppManager
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.service.TAFirebaseMessagingService
import logging.Logger

object PushTopicManager {
    /**
     * For type "rss" it builds an in-memory feed and a native-view RSS feature, both identified by
     * key, so the notification can be opened like a configured feature. For any other type both
     * stay null.
     */
    class PendingNotification(val type: String, val url: String?, val articleId: String?) {
        /**
         * Each value is wrapped in literal braces, and a null becomes the text "null", so url "a"
         * with articleId null gives "{a}-{null}".
         */
        val key = "{${url}}-{${articleId}}"

        var feature: Startup.Station.Feature? = null
            private set
        var feed: Startup.Station.Feed? = null
            private set

        init {
            if (type == "rss") {
                feed = Startup.Station.Feed().apply {
                    id = key
                }

                feature = Startup.Station.Feature().apply {
                    id = key
                    type = Startup.FeatureType.RSS
                    useNativeView = true
                    // feed was assigned just above, so this always gives the feature a one-element
                    // feeds list holding that feed.
                    feed?.let { feeds = mutableListOf(it) }
                }
            }
        }
    }


    /**
     * The constructor flag only seeds the observable; later reads and writes go through enabled,
     * which is the field a toggle binds to.
     */
    class TopicItem(val topicId: String, val name: String?, enabled: Boolean) {
        val enabled = ObservableField<Boolean>().apply {
            set(enabled)
        }
    }


    interface ResultCallback {
        fun onResult(success: Boolean)
    }


    /**
     * Reacts to every change of item.enabled: true subscribes and false unsubscribes, both with
     * saveChanges set so a successful result is stored. A null item makes it do nothing.
     */
    class TopicToggleListener(private val item: TopicItem?) : Observable.OnPropertyChangedCallback() {

        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            item?.let {
                if (it.enabled.get() == true) {
                    // With push disabled, subscribeToTopic reports success without contacting
                    // Firebase, so the toggle stays on and the choice is saved for
                    // restoreSubscriptions.
                    subscribeToTopic(
                        it.topicId,
                        true,
                        object : ResultCallback {
                            override fun onResult(success: Boolean) {
                                if (!success) {
                                    val topicItem = it
                                    // avoid endless recursion by temporarily deregistering this listener
                                    topicItem.enabled.removeOnPropertyChangedCallback(this@TopicToggleListener)
                                    topicItem.enabled.set(false)
                                    topicItem.enabled.addOnPropertyChangedCallback(this@TopicToggleListener)
                                }
                            }
                        }
                    )
                } else {
                    // unsubscribeFromTopic does not check the global switch, so this always goes
                    // to Firebase; on failure the toggle is switched back on.
                    unsubscribeFromTopic(
                        it.topicId,
                        true,
                        object : ResultCallback {
                            override fun onResult(success: Boolean) {
                                if (!success) {
                                    val topicItem = it
                                    // avoid endless recursion by temporarily deregistering this listener
                                    topicItem.enabled.removeOnPropertyChangedCallback(this@TopicToggleListener)
                                    topicItem.enabled.set(true)
                                    topicItem.enabled.addOnPropertyChangedCallback(this@TopicToggleListener)
                                }
                            }
                        }
                    )
                }
            }
        }
    }



    /**
     * The saved flag becomes false only when the task succeeded and saveChanges is true. A failed
     * task leaves the stored state untouched, and the callback receives the task's success either
     * way.
     */
    private fun onUnsubscribeComplete(
        topic: String,
        saveChanges: Boolean,
        callback: ResultCallback?,
        task: Task<Void>
    ) {
        var message = "Successfully unsubscribed from $topic"
        if (!task.isSuccessful) {
            message = "Failed to unsubscribe from $topic"
        } else if (saveChanges) {
            saveSubscription(topic, false)
        }
        callback?.onResult(task.isSuccessful)
        Logger.debug(this, message)
    }


    /**
     * Maps each topic id to a boolean that records whether the user wants it; the global flags
     * live in appPrefs instead.
     */
    private var notificationPrefs: SharedPreferences? = null
    private var appPrefs: SharedPreferences? = null
    /**
     * Only one pending notification is kept; setting a new one replaces the previous one.
     */
    private var pendingData: PendingNotification? = null

    // every topic: the area's and the feeds'
    private var areaTopics = ArrayList<TopicItem>()
    /**
     * Holds the same TopicItem instances that setupTopics also appends to areaTopics, but only the
     * feed ones.
     */
    private var feedTopics = ArrayList<TopicItem>()

    /**
     * If AppManager has no instance or context, the package name part becomes the text "null".
     */
    val packageTopic: String
        get() = "${AppManager.getInstance()?.getContext()?.packageName}_android"


    fun getFeedTopics(): ArrayList<TopicItem> {
        return feedTopics
    }


    fun isPushEnabled(): Boolean {
        // Defaults to true when the key was never written, but gives false before init because
        // appPrefs is still null.
        return appPrefs?.getBoolean("push_notifications_enabled", true) ?: false
    }

    fun setPushEnabled(enabled: Boolean) {
        // Returns early when the value would not change, so topics are only replayed on a real
        // on/off transition.
        if ((isPushEnabled() && enabled) || (!isPushEnabled() && !enabled))
            return

        appPrefs?.apply {
            val editor = edit()
            editor.putBoolean("push_notifications_enabled", enabled)
            editor.apply()
        }
        // Disabling unsubscribes in Firebase but keeps the saved flags, since both replays pass
        // saveChanges false, so re-enabling can resubscribe the same topics.
        if (!enabled) {
            unsubscribeAllTopics()
        } else {
            restoreSubscriptions()
        }
    }


    fun hasShownTopicScreen(): Boolean {
        return appPrefs?.getBoolean("have_shown_topic_screen", false) ?: false
    }

    /**
     * A missing push config counts as false, and once markTopicScreenShown has run this stays
     * false.
     */
    fun shouldShowTopicScreen(): Boolean {
        return (AppContentManager.getPushNotificationConfig()?.displayPushTopicsScreen ?: false)
                && !hasShownTopicScreen()
    }

    fun markTopicScreenShown() {
        appPrefs?.apply {
            val editor = edit()
            editor.putBoolean("have_shown_topic_screen", true)
            editor.apply()
        }
    }


    /**
     * Wipes every saved flag without contacting Firebase, so live subscriptions stay active but
     * are no longer replayed by unsubscribeAllTopics or restoreSubscriptions.
     */
    fun clearSavedSubscriptions() {
        notificationPrefs?.apply {
            val editor = edit()
            editor.clear()
            editor.apply()
        }
    }


    /**
     * Keeps feeds in feature order that have a non-empty topic id; a feed present in two features
     * is added twice.
     */
    private fun collectFeedsWithTopics(features: List<Startup.Station.Feature>): List<Startup.Station.Feed> {
        val feeds = ArrayList<Startup.Station.Feed>()
        for (feature: Startup.Station.Feature in features) {
            feature.feeds?.takeUnless { it.isEmpty() }?.forEach { feed ->
                if (feed.firebaseTopicId?.isNotEmpty() == true) {
                    feeds.add(feed)
                }
            }
        }
        return feeds
    }


    /**
     * Replaces both lists with fresh items on each call, seeding each toggle from its saved flag.
     * Listeners on items from an earlier call stay attached to those old items.
     */
    fun setupTopics(area: Startup.Area?, features: List<Startup.Station.Feature>) {
        areaTopics = ArrayList()
        area?.let {
            it.firebaseTopicId?.takeIf { it.isNotEmpty() }?.let { firebaseAreaTopicId ->
                val topic = TopicItem(
                    firebaseAreaTopicId,
                    it.name,
                    isTopicSubscribed(firebaseAreaTopicId)
                )
                // Attached after construction, so the initial value does not itself trigger a
                // subscribe.
                topic.enabled.addOnPropertyChangedCallback(TopicToggleListener(topic))
                areaTopics.add(topic)
            }
        }

        feedTopics = ArrayList()
        val feedsList = collectFeedsWithTopics(features)
        for (feed in feedsList) {
            feed.firebaseTopicId?.takeIf { it.isNotEmpty() }?.let { firebaseFeedTopicId ->
                val topic = TopicItem(firebaseFeedTopicId, feed.title, isTopicSubscribed(firebaseFeedTopicId))
                topic.enabled.addOnPropertyChangedCallback(TopicToggleListener(topic))
                // Feed topics are appended here as well, so areaTopics ends up with the area topic
                // first, followed by every feed topic.
                areaTopics.add(topic)
                feedTopics.add(topic)
            }
        }
    }


    /**
     * Asks the package manager whether an intent for TAFirebaseMessagingService resolves to a
     * service; false when there is no context or no match.
     */
    fun hasMessagingService(): Boolean {
        val context = AppManager.getInstance()?.getContext() ?: return false
        val intent = Intent(context, TAFirebaseMessagingService::class.java)
        val resInfo: List<ResolveInfo>? = context.packageManager?.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resInfo?.isNotEmpty() ?: false
    }


    /**
     * Must be called before anything that reads preferences. The package topic is subscribed with
     * saveChanges true, so it is stored and replayed or dropped together with the other topics.
     */
    fun init(context: Context, appPrefs: SharedPreferences) {
        AppManager.init(context)
        notificationPrefs = context.getSharedPreferences("notification_settings", Context.MODE_PRIVATE)
        this.appPrefs = appPrefs

        if (hasMessagingService() && isPushEnabled()) {
            subscribeToTopic(packageTopic, true)
        }
    }


    fun getPendingData(): PendingNotification? {
        return pendingData
    }


    fun setPendingData(pendingNotificationData: PendingNotification) {
        pendingData = pendingNotificationData
    }


    fun clearPendingData() {
        pendingData = null
    }


    /**
     * Uses identity, not content: a separately parsed notification with the same fields does not
     * clear the stored one.
     */
    fun clearPendingIfMatches(pendingNotificationData: PendingNotification) {
        if (pendingData === pendingNotificationData) {
            clearPendingData()
        }
    }


    /**
     * The topic id itself is the preference key.
     */
    private fun saveSubscription(topic: String, saved: Boolean) {
        notificationPrefs?.apply {
            val editor = edit()
            editor.putBoolean(topic, saved)
            editor.apply()
        }
    }


    fun isTopicSubscribed(topic: String): Boolean {
        return notificationPrefs?.getBoolean(topic, false) ?: false
    }


    /**
     * With push enabled the result arrives asynchronously through onSubscribeComplete. With push
     * disabled it only records the wish, when saveChanges is set, and reports success. An
     * exception thrown while starting the call is logged, and the callback is then never invoked.
     */
    fun subscribeToTopic(topic: String, saveChanges: Boolean, callback: ResultCallback? = null) {
        try {
            Logger.info(this, "Attempting to subscribe to $topic...")

            if (isPushEnabled()) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener { task -> onSubscribeComplete(topic, saveChanges, callback, task) }
            } else {
                Logger.debug(this, "Push notifications are disabled, firebase subscription to $topic postponed until re-enabled")
                if (saveChanges) {
                    saveSubscription(topic, true)
                }
                callback?.onResult(true)
            }
        } catch (e: Exception) {
            Logger.error(this, e, "There was a problem subscribing to $topic")
        }
    }


    private fun onSubscribeComplete(topic: String, saveChanges: Boolean, callback: ResultCallback?, task: Task<Void>) {
        var message = "Successfully subscribed to $topic"
        if (!task.isSuccessful) {
            message = "Failed to subscribe to $topic"
        } else if (saveChanges) {
            saveSubscription(topic, true)
        }
        callback?.onResult(task.isSuccessful)
        Logger.info(this, message)
    }


    fun unsubscribeFromTopic(topic: String, saveChanges: Boolean, callback: ResultCallback? = null) {
        try {
            Logger.info(this, "Attempting to unsubscribe from $topic...")
            // Unlike subscribing, this ignores the global switch and always calls Firebase.
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener { task -> onUnsubscribeComplete(topic, saveChanges, callback, task) }
        } catch (e: Exception) {
            Logger.error(this, e, "There was a problem unsubscribing from $topic")
        }
    }


    fun unsubscribeAllTopics() {
        Logger.debug(this, "unsubscribeFromAllTopics")

        // Only topics stored as true are unsubscribed, and saveChanges false leaves every flag set
        // for a later restore.
        notificationPrefs?.all?.entries?.takeUnless { it.isEmpty() }?.forEach { entry ->
            val topic = entry.key as? String ?: return@forEach
            if (notificationPrefs?.getBoolean(topic, false) == true) {
                unsubscribeFromTopic(topic, false)
            }
        }
    }


    /**
     * Each call goes through subscribeToTopic, which checks the global switch again; if push is
     * off at that moment, nothing reaches Firebase.
     */
    fun restoreSubscriptions() {
        Logger.debug(this, "restoreNotificationSubscriptions")

        notificationPrefs?.all?.entries?.takeUnless { it.isEmpty() }?.forEach { entry ->
            val topic = entry.key as? String ?: return@forEach
            if (notificationPrefs?.getBoolean(topic, false) == true) {
                subscribeToTopic(topic, false)
            }
        }
    }


    /**
     * "rss" reads feedUrl and itemId, while "web" reads url and has no article id; a missing or
     * other type yields null.
     */
    fun Bundle.pendingDataFromBundle(): PendingNotification? {
        val type = getString("type") ?: return null
        return if (type == "rss")
            PendingNotification(type, getString("feedUrl"), getString("itemId"))
        else if (type == "web")
            PendingNotification(type, getString("url"), null)
        else null
    }


    /**
     * Applies the same type mapping to WorkManager input data.
     */
    fun Data.pendingDataFromWorkData(): PendingNotification? {
        val type = getString("type") ?: return null
        return if (type == "rss")
            PendingNotification(type, getString("feedUrl"), getString("itemId"))
        else if (type == "web")
            PendingNotification(type, getString("url"), null)
        else null
    }


    /**
     * Applies the same type mapping to a plain string map; missing keys become null fields.
     */
    fun HashMap<String, String>.pendingDataFromMap(): PendingNotification? {
        val type = this["type"] ?: return null
        return if (type == "rss")
            PendingNotification(type, this["feedUrl"], this["itemId"])
        else if (type == "web")
            PendingNotification(type, this["url"], null)
        else null
    }
}
