/*
 * Builds a schedule feed from a startup feature's URL and listens to its subscription. On each
 * successful result, the day map, series catch-up map, catch-up list and episode list are
 * republished into LiveData. The episode list then drives a 30-second background ticker that finds
 * the episode airing now. When that episode changes, the coming-up list is recomputed and a
 * separate 30-second progress ticker is restarted on the main thread. Callers read snapshots
 * through getters or attach observeForever observers, so each start call needs its matching stop
 * call.
 */
package com.renvolia.templateapp.core.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import com.renvolia.framework.feed.CachePolicy
import com.renvolia.framework.feed.FeedSource
import compare.isIntGreaterThan
import com.renvolia.framework.feed.FeedConfig
import java.text.ParseException
import kotlin.math.roundToInt

/**
 * Holds the feed object for the schedule
 */
object ScheduleFeedRepo {

    /**
     * Episodes starting at or after the current episode's end, or after now if there is none;
     * written with postValue, so the background monitor can set it.
     */
    private val comingUpEpisodes = MutableLiveData<List<Episode>>()
    /**
     * Ticker behind the current-episode check; cancelling it ends the loop in the coroutine that
     * reads it.
     */
    private var episodeChangeMonitorChannel: ReceiveChannel<Unit>? = null
    private var episodeProgressChannel: ReceiveChannel<Unit>? = null
    /**
     * Last episode list from a successful feed result; cleared by cleanUp.
     */
    private var episodes: List<Episode>? = null
    /**
     * Replaced by each init and set to null by stopFeed; only this object can assign it.
     */
    var feed: ScheduleFeed? = null
        private set

    private val currentEpisode = MutableLiveData<Episode>()
    private val dayToEpisodesMap = MutableLiveData<Map<Int, List<Episode>>>()
    private val seriesToCatchupMap = MutableLiveData<Map<String, List<Episode>>>()
    private val catchup = MutableLiveData<List<Episode>>()
    /**
     * Elapsed share of the current episode as a rounded percentage, or 0 while no episode is
     * current.
     */
    private var currentEpisodeProgress = MutableLiveData<Int>()

    private const val CURRENT_EPISODE__MONITOR_UPDATE_INTERVAL = 30000L

    private const val CURRENT_EPISODE_PROGRESS_UPDATE_INTERVAL = 30000L

    fun init(scheduleFeature: Startup.Station.Feature) {
        // A feature without a URL gives an empty string here rather than stopping init.
        val feedSettings = FeedConfig("ScheduleFeed", scheduleFeature.url ?: "")
        val feedSource = FeedSource(feedSettings)
        val feedConfig = FeedConfig(fetchPolicy = CachePolicy.DISK_THEN_NETWORK, feedSource = feedSource)
        feed = ScheduleFeed(feedConfig)
        // The listener runs on the main dispatcher, so the direct .value assignments below are
        // allowed; consume cancels the subscription when the loop exits.
        CoroutineScope(Dispatchers.Main).launch {

            // Attach a consumer to the feeds broadcast channel so we get a notification whenever a new
            // result is fetched
            feed?.openSubscription()?.consume {

                for (feedItem in this) {

                    if (feedItem.success == true) {

                        Logger.i(this@launch, "Schedule feed refreshed successfully")

                        // The old monitor is stopped first so its ticker no longer checks the
                        // previous episode list.
                        stopMonitoringForEpisodeChanges()

                        // Parse the result
                        val scheduleResponse = (feedItem.data as ScheduleResponse?)

                        // Each collection is copied into a new map or list before being published.
                        dayToEpisodesMap.value = scheduleResponse?.dayToEpisodesMap?.toMap()
                        seriesToCatchupMap.value = scheduleResponse?.seriesToCatchupMap?.toMap()
                        catchup.value = scheduleResponse?.catchup?.toList()

                        episodes = scheduleResponse?.episodes?.toList()

                        // Calculate whats on now and whats on next based on the latest schedule data
                        episodes?.let {
                            // A plain copy with no sorting, so calculateCurrentEpisode and the
                            // coming-up list follow the response's order.
                            val sortedEpisodes = it.toList()
                            startMonitoringForEpisodeChanges(sortedEpisodes)
                            generateEpisodesComingUp(sortedEpisodes)
                        }
                    } else {
                        // The error is logged with its exception when there is one; the last good
                        // data stays published.
                        feedItem.error?.let { e ->
                            Logger.e(e, e, "Problem loading schedule feed")
                        } ?: kotlin.run {
                            Logger.e(this@launch, "Problem loading schedule feed")
                        }
                    }

                }
            }
        }
    }

    /**
     * Dropping the reference makes later stopFeed calls do nothing.
     */
    fun stopFeed() {
        feed?.stopFeed()
        feed = null
    }

    /**
     * Stops the feed and both tickers. The catch-up list and the progress value are not cleared
     * here.
     */
    fun cleanUp() {
        stopFeed()
        stopMonitoringForEpisodeChanges()
        stopEpisodeProgressTimer()
        dayToEpisodesMap.value = null
        currentEpisode.value = null
        comingUpEpisodes.value = null
        seriesToCatchupMap.value = null
        episodes = null
    }

    // Periodically check to see if the current episode has changed
    private fun startMonitoringForEpisodeChanges(episodes: List<Episode>) {
        stopMonitoringForEpisodeChanges()
        // An initial delay of 0 makes the first check run at once, then every 30 seconds.
        val channel = ticker(CURRENT_EPISODE__MONITOR_UPDATE_INTERVAL, 0L)
        episodeChangeMonitorChannel = channel
        // This runs off the main thread, so LiveData is set from the main thread via withContext.
        CoroutineScope(Dispatchers.Default).launch {
            // The loop ends when stopMonitoringForEpisodeChanges cancels the channel.
            for (tick in channel) {
                // Determine the current episode
                val newCurrentEpisode = calculateCurrentEpisode(episodes)

                // Check the new result with the old result
                if (newCurrentEpisode != null) {
                    // Example: an episode runs 10:00 to 11:00 and the 11:00:10 tick finds the
                    // 11:00 show. The value changes, the coming-up list is rebuilt from the new
                    // show's end time, and progress restarts.
                    if (newCurrentEpisode != currentEpisode.value) {
                        // Send to the listeners through the LiveData
                        withContext(Dispatchers.Main) { currentEpisode.value = newCurrentEpisode }
                        // Re-calculate shows coming up
                        generateEpisodesComingUp(episodes)
                        // Stop comes first because startEpisodeProgressTimer returns early while
                        // the previous ticker is still open.
                        stopEpisodeProgressTimer()
                        startEpisodeProgressTimer()
                    }
                }
            }
        }
    }

    private fun stopMonitoringForEpisodeChanges() {
        episodeChangeMonitorChannel?.cancel()
        episodeChangeMonitorChannel = null
    }

    /**
     * Null until the monitor first finds an episode whose time range contains now.
     */
    val currentShow: Episode?
        get() = currentEpisode.value

    private fun stopEpisodeProgressTimer() {
        episodeProgressChannel?.cancel()
        episodeProgressChannel = null
    }

    private fun startEpisodeProgressTimer() {
        // An open ticker is kept, so repeated calls do not stack timers.
        if(episodeProgressChannel?.isClosedForReceive == false) return
        val channel = ticker(CURRENT_EPISODE_PROGRESS_UPDATE_INTERVAL, 0L)
        episodeProgressChannel = channel
        CoroutineScope(Dispatchers.Main).launch {
            for (tick in channel) {
                currentShow?.let { currentEpisode ->
                    val endDateTime = currentEpisode.endTimeMs
                    val startDateTime = currentEpisode.startTimeMs
                    // Example: a show from 10:00 to 11:00 gives 3,600,000 ms; at 10:15 the elapsed
                    // 900,000 ms gives 25. Without a start time, both the duration and the elapsed
                    // time are measured from now.
                    val totalDuration =
                        if (endDateTime != null) endDateTime - (startDateTime ?: System.currentTimeMillis()) else 1L
                    val progress =
                        (System.currentTimeMillis() - (startDateTime
                            ?: System.currentTimeMillis())).toFloat()
                    currentEpisodeProgress.value = (progress / totalDuration * 100).roundToInt()
                } ?: run {
                    currentEpisodeProgress.value = 0
                }
            }
        }
    }

    /**
     * Empty when no schedule is loaded or the day key is absent.
     */
    fun getEpisodesForDay(day: Int): List<Episode> {
        return dayToEpisodesMap.value?.get(day) ?: emptyList()
    }

    fun isScheduleEmpty(): Boolean {
        // Also true before any successful feed result.
        return dayToEpisodesMap.value?.isEmpty() ?: true
    }

    fun getCatchupForSeries(seriesId: String): List<Episode> {
        return seriesToCatchupMap.value?.get(seriesId) ?: emptyList()
    }

    /**
     * Keeps only catch-up items whose isInPast is true. The loop walks a separate copy so that
     * removing items from mutableList is allowed.
     */
    val recentCatchupEpisodes: List<Episode>
        get() {
            catchup.value?.let {
                val mutableList = it.toMutableList()
                val itterator = mutableList.toList()
                for (item in itterator) {
                    if (!item.isInPast()) mutableList.remove(item)
                }
                return mutableList
            }
            return emptyList()
        }

    val showsComingUp: List<Episode>
        get() = comingUpEpisodes.value ?: emptyList()

    /**
     * Compares the number of day entries with 8 through isIntGreaterThan.
     */
    val isFourteenDaySchedule: Boolean
        get() = dayToEpisodesMap.value?.size.isIntGreaterThan(8)

    private fun generateEpisodesComingUp(episodes: List<Episode>?) {
        episodes?.let {
            // An empty list returns without posting, so the previous coming-up list stays.
            if (episodes.isEmpty()) return

            // Use the current episode end time if available,
            // otherwise use the current time to calculate the shows coming up next
            val computedEpisodesComingUp = mutableListOf<Episode>()
            // Example: if the current episode ends at 11:00, an episode starting exactly at 11:00
            // is included.
            var currentTime = System.currentTimeMillis()
            currentEpisode.value?.let { currentEpisode ->
                try {
                    currentTime = currentEpisode.endTimeMs ?: System.currentTimeMillis()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            for (episode in episodes) {
                try {
                    val nextEpochTimeSeconds = episode.startTimeMs
                    if (nextEpochTimeSeconds != null && nextEpochTimeSeconds >= currentTime) {
                        computedEpisodesComingUp.add(episode)
                    }
                } catch (e: ParseException) {
                    Logger.w(this@ScheduleFeedRepo, "Could not parse schedule episode date")
                }
            }
            // postValue is needed because this runs from both the main-thread listener and the
            // Default-dispatcher monitor.
            comingUpEpisodes.postValue(computedEpisodesComingUp)
        }
    }

    /**
     * Returns the first episode, in list order, whose start is at or before now and whose end is
     * after now. Episodes missing either time are skipped, and the result is null when nothing
     * airs.
     */
    private fun calculateCurrentEpisode(episodes: List<Episode>): Episode? {
        val currentTimeMillis = System.currentTimeMillis()
        for (episode in episodes) {
            episode.startTimeMs?.let { startTime ->
                episode.endTimeMs?.let { endTime ->
                    if (startTime <= currentTimeMillis && currentTimeMillis < endTime) {
                        return episode
                    }
                }
            }
        }
        return null
    }

    /**
     * observeForever keeps the observer until stopObservingDayToEpisodeMap removes it.
     */
    fun startObservingDayToEpisodeMap(observer: Observer<Map<Int, List<Episode>>>) {
        dayToEpisodesMap.observeForever(observer)
    }

    fun stopObservingDayToEpisodeMap(observer: Observer<Map<Int, List<Episode>>>) {
        dayToEpisodesMap.removeObserver(observer)
    }

    /**
     * Pair with stopObservingCurrentEpisodeProgress; the observer is not tied to any lifecycle.
     */
    fun startObservingCurrentEpisodeProgress(observer: Observer<in Int>) {
        currentEpisodeProgress.observeForever(observer)
    }

    fun stopObservingCurrentEpisodeProgress(observer: Observer<in Int>) {
        currentEpisodeProgress.removeObserver(observer)
    }

    /**
     * Receives each change found by the monitor, plus the null set by cleanUp.
     */
    fun startObservingCurrentEpisode(observer: Observer<in Episode>) {
        currentEpisode.observeForever(observer)
    }

    fun stopObservingCurrentEpisode(observer: Observer<in Episode>) {
        currentEpisode.removeObserver(observer)
    }

    /**
     * Values arrive through postValue, so delivery happens on the main thread after the post.
     */
    fun startObservingComingUpEpisodes(observer: Observer<in List<Episode>>) {
        comingUpEpisodes.observeForever(observer)
    }

    fun stopObservingComingUpEpisodes(observer: Observer<in List<Episode>>) {
        comingUpEpisodes.removeObserver(observer)
    }

}
