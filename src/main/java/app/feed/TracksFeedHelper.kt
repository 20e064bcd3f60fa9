/*
 * Fetches a feed of tracks, works out which track is playing, which have finished and which comes
 * next, and publishes the results through LiveData. start stores the player, factory and provider,
 * builds a network-only config, creates the connector through initFeed and registers for player
 * events. Each feed result goes to applyFeedResult, which sorts the tracks newest first and
 * matches them either by the title and artist taken from METADATA events or by clock time. The
 * chosen track's timing then sets when the ticker in scheduleFeedUpdate fetches again. A metadata
 * change fetches at once through startFeedNow, and reset cancels polling, detaches from the player
 * and clears the published lists.
 */
package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import dates.DateFormatter
import com.renvolia.framework.feed.CachePolicy
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.FeedSource
import com.renvolia.framework.feed.Track
import com.renvolia.framework.feed.TrackContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import logging.Logger
import player.PlayerController
import player.PlayerEvent
import player.PlayerEventListener
import java.util.Date

/**
 * Listens to player events so METADATA events can update the title and artist used for matching;
 * TT is the track type held by the TR container that the feed returns.
 */
class TracksFeedHelper<TR : TrackContainer<TT>, TT : Track> : PlayerEventListener {

    // region Properties
    private var feedFactory: TracksFeedFactory<TR, TT>? = null
    /**
     * Replaced by every initFeed call; startFeed stops the previous connector first, but start
     * does not.
     */
    private var feedConnector: BaseTracksFeed<TR>? = null
    private var feedConfig: FeedConfig? = null
    private var feedProvider: FeedSource? = null
    private var metadataSyncEnabled: Boolean = false
    private var player: PlayerController? = null
    /**
     * Holds the cleaned title and artist from the last "artist - title" metadata string; both are
     * null until a string with exactly one separator arrives.
     */
    private var metaTitle: String? = null
    private var metaArtist: String? = null
    /**
     * The ticker channel that drives scheduled fetches; cancelScheduledUpdate cancels it, so at
     * most one is stored at a time.
     */
    private var pollJob : ReceiveChannel<Unit>? = null

    /**
     * The current and all-tracks values are assigned with value, which LiveData allows only on the
     * main thread; the recent and upcoming lists use postValue.
     */
    private val currentTrackData = MutableLiveData<TT>()
    private val allTracksData = MutableLiveData<List<TT>>()
    private val recentTracksData = MutableLiveData<List<TT>>()
    private val upcomingTracksData = MutableLiveData<List<TT>>()
    /**
     * Strips every character that is not an ASCII letter, digit or space, so "Don't Stop!" becomes
     * "Dont Stop"; feed titles and metadata go through the same cleaning before they are compared.
     */
    private val titleCleaner = Regex("[^A-Za-z0-9 ]")

    /**
     * Set by start; used when neither a current nor a next track is known, and as the retry delay
     * after a failed load.
     */
    private var pollIntervalMs: Long = DEFAULT_POLL_INTERVAL_MS

    // endregion Properties

    // region Models
    class TrackSelection<TT : Track>(
        val recentlyPlayedTracks: List<TT>,
        val currentTrack: TT?,
        val nextTrack: TT?
    )

    // endregion Models

    // region Comparators
    class StartTimeComparator : Comparator<Track> {
        /**
         * The arguments are swapped, so the sort is by start time descending: starts of 100, 300
         * and 200 come out as 300, 200, 100.
         */
        override fun compare(o1: Track, o2: Track): Int = compareValues(o2.startTimeMs, o1.startTimeMs)
    }

    // endregion Comparators

    // region Private Helpers (Logic)

    private fun resolveByMetadata(title: String, artist: String, nowPlayingList: List<TT>): TrackSelection<TT> {
        // The first pass picks the current track by exact match on cleaned title and artist,
        // ignoring tracks that have already ended by the device clock.
        val recent = mutableListOf<TT>()
        var current: TT? = null
        nowPlayingList.forEach { track ->
            if (track.title?.trim()?.replace(titleCleaner, "") == title &&
                track.artist?.trim()?.replace(titleCleaner, "") == artist &&
                track.endTimeMs >= System.currentTimeMillis()
            ) {
                // Later matches overwrite earlier ones, so with the newest-first order from
                // applyFeedResult the oldest unfinished match wins.
                current = track
            }
        }
        // The second pass fills recent: with a match, every track that ends before it; without
        // one, every track already ended by the device clock.
        nowPlayingList.forEach { track ->
            current?.let {
                // For example, if the match ends at 5000, tracks ending at 3000 and 4000 go to
                // recent and one ending at 8000 does not.
                if (track.endTimeMs < it.endTimeMs) recent.add(track)
            } ?: run {
                if (track.endTimeMs < System.currentTimeMillis()) recent.add(track)
            }
        }
        // No next track is chosen here, so the poll interval is always computed from the current
        // track's end.
        return TrackSelection(recent, current, null)
    }

    private fun updateCurrentTrack(nowPlaying: TT?) {
        // Skips the assignment when the track is equal to the stored one, so observers are told
        // only about changes.
        if (nowPlaying == currentTrackData.value) return
        currentTrackData.value = nowPlaying
    }

    private suspend fun startFeed(
        factory: TracksFeedFactory<TR, TT>,
        config: FeedConfig,
        provider: FeedSource,
        scope: CoroutineScope
    ) {
        // Stops the old connector, builds a new one whose subscriber handles the result, then
        // starts it in the given scope.
        stopFeed()
        initFeed(factory, config, provider)
        // If there is no connector or the start returns no channel, the method returns at once.
        val channel = feedConnector
            ?.startFeedAsync(scope)
            ?.openSubscription()
            ?: return

        // Drain the subscription until the feed closes it
        channel.consumeEach { }
    }

    private fun scheduleFeedUpdate(delayMs: Long) {
        // Cancelling first means the earlier polling loop's channel is closed before a new ticker
        // replaces it.
        cancelScheduledUpdate()

        // By position 0L is the ticker's period and delayMs its initial delay, so the first fetch
        // runs after delayMs; startFeedNow passes 0 to fetch at once.
        val t = ticker(0L, delayMs)
        pollJob = t

        // Each call launches in a new scope on the IO dispatcher that is not tied to any
        // lifecycle; only cancelling the ticker ends the loop.
        CoroutineScope(Dispatchers.IO).launch {
            for (unit in t) {
                // Fields are read on every tick, so after reset nulls feedConfig the loop skips
                // fetching rather than using stale values.
                val factory = feedFactory
                val config = feedConfig
                val provider = feedProvider

                if (config != null && factory != null && provider != null) {
                    startFeed(factory, config, provider, this)
                }
            }

            // Ticker closed, clear the reference
            cancelScheduledUpdate()
        }
    }

    private fun cancelScheduledUpdate() {
        pollJob?.cancel()
        pollJob = null
    }

    private fun syncByMetadata(
        title: String,
        artist: String,
        nowPlayingList: List<TT>,
        httpServerTime: Long?,
    ): TT? {
        // Publishes and schedules only when a track matched; on null the caller falls back to
        // syncByTime, which publishes and schedules instead.
        val selection = resolveByMetadata(title, artist, nowPlayingList)
        selection.currentTrack?.let {
            recentTracksData.postValue(selection.recentlyPlayedTracks)
            // The upcoming list is the current track followed by the recent ones: current C and
            // recent [B, A] give [C, B, A].
            upcomingTracksData.postValue(listOf(it).plus(selection.recentlyPlayedTracks))

            val serverTime = resolveServerTimeMs(httpServerTime)
            val delay = getFeedDelayMs()

            scheduleFeedUpdate(
                calculateFeedUpdateIntervalMs(
                    currentNowPlaying = selection.currentTrack,
                    nextTrack = selection.nextTrack,
                    feedTime = serverTime,
                    feedDelay = delay
                )
            )
        }
        return selection.currentTrack
    }

    private fun syncByTime(nowPlayingList: List<TT>, httpServerTime: Long?): TT? {
        // The lookup time is the server time minus the stream delay: a server time of 10:00:30
        // with a 20 s delay selects the track playing at 10:00:10.
        val selection = resolveTracksForTime(resolveAdjustedTimeMs(httpServerTime), nowPlayingList)
        recentTracksData.postValue(selection.recentlyPlayedTracks)
        // With no current track, upcoming is just the recent list.
        upcomingTracksData.postValue(
            selection.currentTrack?.let {
                listOf(it).plus(selection.recentlyPlayedTracks)
            } ?: selection.recentlyPlayedTracks
        )

        // The unadjusted server time is passed on, because calculateFeedUpdateIntervalMs adds the
        // delay itself.
        val serverTime = resolveServerTimeMs(httpServerTime)
        val delay = getFeedDelayMs()
        scheduleFeedUpdate(
            calculateFeedUpdateIntervalMs(
                currentNowPlaying = selection.currentTrack,
                nextTrack = selection.nextTrack,
                feedTime = serverTime,
                feedDelay = delay
            )
        )
        return selection.currentTrack
    }

    private fun calculateFeedUpdateIntervalMs(
        currentNowPlaying: TT?,
        nextTrack: TT?,
        feedTime: Long,
        feedDelay: Long,
    ): Long {
        Logger.debug(this, "calculateFeedUpdateIntervalMs")
        Logger.debug(this, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")

        // The current track's end takes priority, then the next track's start, then the fixed
        // interval.
        val interval = when {
            currentNowPlaying != null -> {
                // For example, an end of 180000, a delay of 20000 and a feed time of 150000 give
                // 50000 ms; a time already past is raised to 1000 ms.
                val d = (currentNowPlaying.endTimeMs + feedDelay - feedTime).coerceAtLeast(1000L)
                Logger.debug(this, "Current track found ($currentNowPlaying)")
                Logger.debug(
                    this,
                    "End Time : ${
                        DateFormatter.format(Date(currentNowPlaying.endTimeMs), format = "HH:mm:ss")
                    }"
                )
                Logger.debug(this, "Feed delay is : ${getFeedDelayMs()} ms")
                Logger.debug(this, "next poll at ${DateFormatter.format(Date(System.currentTimeMillis() + d), format = "HH:mm:ss")}")
                d
            }

            nextTrack != null -> {
                // Same formula as above, but using when the next track starts, e.g. a start of
                // 200000, no delay and a time of 190000 give 10000 ms.
                val d = (nextTrack.startTimeMs + feedDelay - feedTime).coerceAtLeast(1000L)
                Logger.debug(this, "No current track but next track found ($nextTrack)")
                Logger.debug(
                    this,
                    "Start Time : ${
                        DateFormatter.format(Date(nextTrack.startTimeMs), format = "HH:mm:ss")
                    }"
                )
                Logger.debug(this, "Feed delay is : ${getFeedDelayMs()} ms")
                Logger.debug(this, "next poll at ${DateFormatter.format(Date(System.currentTimeMillis() + d), format = "HH:mm:ss")}")
                d
            }

            else -> {
                Logger.debug(this, "No current track or next track, next poll is default $pollIntervalMs ms at ${DateFormatter.format(Date(System.currentTimeMillis() + pollIntervalMs), format = "HH:mm:ss")}")
                // Used when the list has no track spanning the time and none starting later.
                pollIntervalMs
            }
        }

        Logger.debug(this, "#######################################################")

        return interval
    }

    private fun getFeedDelayMs(): Long {
        // Returns 0 when there is no player or bearer, or the bearer is not a StreamDelayProvider.
        val bearer = player?.currentBearer
        return if (bearer != null && bearer is StreamDelayProvider) bearer.getStreamTrackFeedDelay() else 0L
    }

    private fun applyFeedResult(item: FeedItem<TR>) {
        // A missing result becomes an empty list, so both syncs run with no tracks and polling
        // falls back to pollIntervalMs.
        val allTracks: List<TT> =
            item.result?.getTracks()?.toList()
                ?.sortedWith(StartTimeComparator())
                ?: ArrayList()

        allTracksData.value = allTracks

        val title = metaTitle
        val artist = metaArtist

        var currentNowPlaying: TT? = null

        // Metadata sync needs the flag from start and both a non-empty title and artist.
        if (metadataSyncEnabled && !title.isNullOrEmpty() && !artist.isNullOrEmpty()) {
            Logger.debug(this, "Sync on meta data enabled and have title and artist, attempting to sync")
            currentNowPlaying = syncByMetadata(title, artist, allTracks, item.serverTime)
            // No match means syncByMetadata neither published nor scheduled, so syncByTime does
            // both.
            if (currentNowPlaying == null) {
                Logger.debug(this, "No track found during sync, falling back to time based sync")
                currentNowPlaying = syncByTime(allTracks, item.serverTime)
            }
        } else {
            Logger.debug(this, "Sync on meta data disabled or title and/or artist is empty, syncing on time instead")
            currentNowPlaying = syncByTime(allTracks, item.serverTime)
        }

        // The current track is set after the recent and upcoming lists have been posted.
        updateCurrentTrack(currentNowPlaying)
    }

    private fun initFeed(factory: TracksFeedFactory<TR, TT>, config: FeedConfig, provider: FeedSource) {
        // The connector is created here, and its subscriber runs on the main dispatcher, where
        // applyFeedResult assigns LiveData values directly.
        feedConnector = factory.create(config, provider)

        CoroutineScope(Dispatchers.Main).launch {
            val subscription = feedConnector?.openSubscription() ?: return@launch
            subscription.consumeEach { item ->
                if (item.success == true) {
                    Logger.info(this, "Tacks feed refreshed successfully")
                    applyFeedResult(item)
                } else {
                    val error = item.error
                    if (error != null) {
                        Logger.error(error, error, "Problem loading tracks feed")
                    } else {
                        Logger.warn(this, "Problem loading tracks feed")
                    }
                    // A failed load retries after pollIntervalMs; on success the sync methods
                    // schedule the next fetch instead.
                    scheduleDefaultUpdate()
                }
                // The subscription is cancelled after the first item, so each connector's
                // subscriber handles at most one result.
                subscription.cancel()
            }
        }
    }


    /**
     * In one pass, the track spanning the time becomes current, the future track with the smallest
     * start gap becomes next, and tracks that ended before the time go to recent.
     */
    private fun resolveTracksForTime(time: Long, nowPlayingList: List<TT>): TrackSelection<TT> {
        val recent = mutableListOf<TT>()
        var current: TT? = null
        var next: TT? = null
        var closestComingUp = Long.MAX_VALUE

        Logger.debug(this, "resolveTracksForTime ${DateFormatter.format(Date(time), format = "HH:mm:ss")}")
        Logger.debug(this, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")

        nowPlayingList.forEach { track ->
            Logger.debug(this, "Resolving track : $track")
            if (track.startTimeMs <= time && track.endTimeMs >= time) {
                Logger.debug(this, "--Track is current track")
                Logger.debug(this, "--End Time : ${DateFormatter.format(Date(track.endTimeMs), format = "HH:mm:ss")}")
                current?.let {
                    Logger.debug(it, "--But current track already exists?!, checking if track is more recent")
                    // When two tracks span the time, the later-starting one is kept as current and
                    // an earlier-starting one goes to recent.
                    if (track.startTimeMs < it.startTimeMs) {
                        Logger.debug(it, "--Track is older, adding to recently played")
                        recent.add(track)
                    } else {
                        Logger.debug(it, "--Track is more recent, is new current track")
                        current = track
                    }
                } ?: run { current = track }
            } else if (track.startTimeMs > time) {
                val diff = track.startTimeMs - time
                // Strict comparison keeps the first track seen when two start equally soon.
                if (diff < closestComingUp) {
                    Logger.debug(this, "--Track is coming up")
                    Logger.debug(this, "--Start Time : ${DateFormatter.format(Date(track.startTimeMs), format = "HH:mm:ss")}")
                    closestComingUp = diff
                    next = track
                }
            }
            // Checked separately from the branches above; a track that spans the time never meets
            // this condition.
            if (track.endTimeMs < time) {
                Logger.debug(this, "--Track was played recently")
                recent.add(track)
            }
        }

        Logger.debug(this, "#######################################################")
        return TrackSelection(recent, current, next)
    }

    // endregion Private Helpers (Logic)

    // region Public Methods (Scoped State Access)

    fun observeCurrentTrack(observer: Observer<in TT>) {
        // observeForever has no lifecycle owner, so each observer stays registered until the
        // matching remove method is called.
        currentTrackData.observeForever(observer)
    }

    fun observeRecentTracks(observer: Observer<in List<TT>>) {
        recentTracksData.observeForever(observer)
    }

    fun observeUpcomingTracks(observer: Observer<in List<TT>>) {
        upcomingTracksData.observeForever(observer)
    }

    fun removeCurrentTrackObserver(observer: Observer<in TT>) {
        currentTrackData.removeObserver(observer)
    }

    fun removeRecentTracksObserver(observer: Observer<in List<TT>>) {
        recentTracksData.removeObserver(observer)
    }

    fun removeUpcomingTracksObserver(observer: Observer<in List<TT>>) {
        upcomingTracksData.removeObserver(observer)
    }

    /**
     * Stops polling before the feed so no tick restarts it, and detaches the player listener
     * before the player reference is dropped.
     */
    fun reset() {
        cancelScheduledUpdate()
        stopFeed()
        player?.removeEventListener(this)
        updateCurrentTrack(null)
        allTracksData.value = null
        currentTrackData.value = null
        recentTracksData.value = null
        upcomingTracksData.value = null
        // feedFactory and feedProvider are kept; the null feedConfig is what stops ticker loops
        // from fetching.
        feedConnector = null
        player = null
        feedConfig = null
        metaArtist = null
        metaTitle = null
    }

    override fun playerEventReceived(evt: PlayerEvent) {
        // Only METADATA events are handled; every other kind is ignored.
        when (evt.kind) {

            PlayerEvent.Kind.METADATA -> {
                // Get meta data
                val newTitle: String? = evt.bundle?.getString("metadata_title")

                // Keep existing values
                val existingMetaTitle = metaTitle
                val existingMetaArtist = metaArtist

                // Clear meta data ready
                if (newTitle != null) {
                    // Clearing first means a title without exactly one separator leaves both
                    // values null, which turns off metadata matching until a well-formed one
                    // arrives.
                    metaTitle = null
                    metaArtist = null

                    // If split contains 2, we have title and artist
                    val metas = newTitle.split(" - ")
                    // "Artist - Song" gives artist "Artist" and title "Song"; "A - B - C" splits
                    // into three parts and is ignored.
                    if (metas.size == 2) {
                        // Reload feeds with new meta data if its changed, attempt to keep the title & artist clean by replacing special characters
                        val newMetaTitle = metas[1].trim().replace(titleCleaner, "")
                        metaTitle = newMetaTitle

                        val newMetaArtist = metas[0].trim().replace(titleCleaner, "")
                        metaArtist = newMetaArtist

                        // Fetches only when the cleaned title or artist differs from the stored
                        // one, so repeated metadata does not trigger fetches.
                        if (existingMetaArtist != newMetaArtist || existingMetaTitle != newMetaTitle) {
                            startFeedNow()
                        }
                    }
                }
            }

            else -> {
                // Not interested in this event kind
            }
        }
    }

    // This should be called to retrieve tracks and resolve what's currently playing
    fun start(metadataSync: Boolean, player: PlayerController, factory: TracksFeedFactory<TR, TT>, feedProvider: FeedSource, pollIntervalMs: Long = DEFAULT_POLL_INTERVAL_MS) {

        // Must be called before any fetch, since it stores the factory, config and provider that
        // scheduled updates read.
        Logger.debug(this, "init")

        // Set poll interval, defaults to 30 seconds
        this@TracksFeedHelper.pollIntervalMs = pollIntervalMs

        this@TracksFeedHelper.player = player
        metadataSyncEnabled = metadataSync
        feedFactory = factory

        // Do initial fetch on the feed and sync when it's returned
        val config = FeedConfig(
            cachePolicy = CachePolicy.NETWORK_ONLY,
            feedSource = feedProvider
        )

        // The connector and its subscriber are created before feedConfig and feedProvider are
        // stored, so a tick running in between skips the fetch.
        initFeed(
            factory = factory,
            config = config,
            provider = feedProvider
        )

        this.feedConfig = config

        // Set feed provider
        this.feedProvider = feedProvider

        // Listen for player events
        player.addEventListener(this)
    }

    /**
     * Stops only the current connector; a scheduled ticker keeps running and can start a new feed.
     */
    fun stopFeed() {
        feedConnector?.stopFeed()
    }

    fun getCurrentTrack(): TT? = currentTrackData.value

    fun getFeedConnector(): BaseTracksFeed<TR>? = feedConnector

    fun getRecentTracks(): List<TT> = recentTracksData.value ?: emptyList()

    /**
     * Returns the mutable LiveData itself, so callers can assign values that bypass the feed sync.
     */
    fun getRecentTracksData(): MutableLiveData<List<TT>> = recentTracksData

    fun getUpcomingTracks(): List<TT> = upcomingTracksData.value ?: emptyList()

    fun getUpcomingTracksData(): MutableLiveData<List<TT>> = upcomingTracksData

    private fun resolveServerTimeMs(httpServerTime: Long?): Long =
        httpServerTime ?: System.currentTimeMillis()

    private fun resolveAdjustedTimeMs(httpServerTime: Long?): Long =
        resolveServerTimeMs(httpServerTime) - getDelayOffset()

    /**
     * The offset subtracted from the lookup time is the same stream delay that
     * calculateFeedUpdateIntervalMs adds.
     */
    private fun getDelayOffset(): Long {
        return getFeedDelayMs()
    }

    private fun scheduleDefaultUpdate() {
        // Also cancels any pending ticker before scheduling, like every other call to
        // scheduleFeedUpdate.
        scheduleFeedUpdate(pollIntervalMs)
    }

    fun startFeedNow() {
        // Replaces any pending schedule with a fetch that runs at once.
        scheduleFeedUpdate(0L)
    }

    // endregion Public Methods (Scoped State Access)

    // region Statics

    companion object {
        /**
         * Thirty seconds, used as the default for start's pollIntervalMs argument.
         */
        private const val DEFAULT_POLL_INTERVAL_MS: Long = 30_000L
    }

    // endregion Statics
}
