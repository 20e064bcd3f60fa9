/*
 * Serves the media-browsing tree and playback handling for an Android Auto session, backed by
 * AutoLibRepository, AppContentManager and PlaylistQueue. getChildren maps a parent media ID to a
 * list of items. Root and suggested lists are built at once; the other branches fill the shared
 * results list in a coroutine or loader callback and hand it to sendResult. Preparing, selecting,
 * searching and the return-to-live action write shared state in AutoPlaybackManager
 * (metadataCache, pageIndex) and the repository's current station before starting PlaylistQueue or
 * a station. onStart installs PlaybackActions as the custom action provider, and onStop puts the
 * earlier provider back.
 */
package app.util2

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.androidauto.playback.AutoPlaybackManager
import mediaservice.BaseAutoService
import mediaservice.MediaIdParser
import app.androidauto.playback.PlaybackConfig
import mediaservice.QueueItemsBuilder
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.autmotiveservicelib.view.activity.androidautolockscreen.TAAndroidAutoLockScreenActivity
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import app.content.AppContentManager
import playlist.PlaylistQueue
import compare.isIntGreaterThan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import analytics.Analytics
import logging.log
import res.IconRes
import res.StringRes
import player.PlayerHolder
import player.Player
import exoplayer.ExoPlayerManager
import repository.AutoLibRepository
import mediasession.MediaSessionReleaser
import imaging.ImageRequestFactory
import session.MediaSessionHandler
import player.CustomActionProvider
import player.DefaultCustomActionProvider
import player.PlayerEvent
import player.PlayerEventType
import player.PlayerService
import player.PlayerStateEvent
import player.ScheduleChange
import artwork.ImageUris

/**
 * Android Auto media browser service.
 * Delegates list-building and playback logic to AutoLibRepository and PlaylistQueue.
 */
class AutoLibService : BaseAutoService() {

    /**
     * Provider that was active before onStart replaced it; null until onStart runs, and onStop
     * restores it or falls back to a new DefaultCustomActionProvider.
     */
    private var sessionCallback: CustomActionProvider? = null
    /**
     * Single instance installed in onStart, so the provider swapped in and out is always the same
     * object.
     */
    private val playbackActions = PlaybackActions()

    /**
     * Puts a return-to-live action ahead of the default custom actions while an IP_OD source is
     * playing; onCustomAction matches on the same action string, so the two must stay identical.
     */
    class PlaybackActions : DefaultCustomActionProvider() {
        override fun getCustomActions(
            context: Context, playbackState: PlayerEvent.PlaybackState, positionMs: Long,
            playbackSpeed: Float, hasNext: Boolean, hasPrevious: Boolean,
            sourceType: PlayerStateEvent?
        ): List<PlaybackStateCompat.CustomAction> {
            val actions = ArrayList<PlaybackStateCompat.CustomAction>()
            // A null sourceType fails this check, so only the defaults are returned.
            if (sourceType?.eventType == PlayerEventType.IP_OD) {
                actions.add(PlaybackStateCompat.CustomAction.Builder(
                    ".action.RETURN_TO_LIVE",
                    context.getString(StringRes.RETURN_TO_LIVE),
                    IconRes.RETURN_TO_LIVE
                ).setExtras(Bundle()).build())
            }
            // Defaults are appended after the optional return-to-live action, so that action comes
            // first in the list.
            actions.addAll(super.getCustomActions(context, playbackState, positionMs, playbackSpeed, hasNext, hasPrevious, sourceType))
            return actions
        }
    }

    // --- Library Management ---

    override fun getChildren(parentMediaId: String): Pair<Boolean, List<MediaBrowserCompat.MediaItem>> {
        // Returns (async, results): async is false when results is already complete, and true when
        // results is filled later and passed to sendResult from a coroutine or loader callback.
        val results = ArrayList<MediaBrowserCompat.MediaItem>()
        var async = true

        // Child IDs carry parameters after a "|" separator. The else branch recognises them by
        // prefix, so the exact tab IDs must be matched first.
        when (parentMediaId) {
            "__ROOT__" -> {
                log("OnLoadChildren.ROOT")
                async = false
                // The root holds exactly two browsable tabs, stations and on demand, with
                // localised titles and tab icons.
                results.add(AutoLibRepository.buildRootItem("MEDIA_ID_STATIONS", LanguagesFeedRepo.strings.android_auto_station_tab, ImageUris.uriFor(IconRes.STATIONS_TAB, this)))
                results.add(AutoLibRepository.buildRootItem("MEDIA_ID_ON_DEMAND", LanguagesFeedRepo.strings.android_auto_on_demand_tab, ImageUris.uriFor(IconRes.ON_DEMAND_TAB, this)))
            }
            "MEDIA_ID_STATIONS" -> {
                // With more than one station the tab lists the stations. With one or none it goes
                // straight to the current station's episode list, skipping a one-entry station
                // list.
                CoroutineScope(Dispatchers.IO).launch {
                    if (AppContentManager.getStationCount() > 1) {
                        results.addAll(AutoLibRepository.getAllStations())
                        sendResult(results)
                    } else {
                        val station = AppContentManager.getCurrentStation()
                        // With no current station the loader gets an empty ID and does its lookups
                        // with it.
                        val stationId = station?.stationId ?: ""
                        loadStationOnDemandEpisodes(stationId, results)
                    }
                }
                async = true
            }
            "MEDIA_ID_ON_DEMAND" -> {
                // Same station-count split as the stations tab, but a single station opens its
                // on-demand directory instead.
                CoroutineScope(Dispatchers.IO).launch {
                    if (AppContentManager.getStationCount() > 1) {
                        results.addAll(AutoLibRepository.getOnDemandItems())
                        sendResult(results)
                    } else {
                        val station = AppContentManager.getCurrentStation()
                        val stationId = station?.stationId ?: ""
                        loadStationDirectory(stationId, results)
                    }
                }
                async = true
            }
            "__SUGGESTED__" -> {
                log("OnLoadChildren.SUGGESTED")
                async = false
                results.addAll(AutoLibRepository.buildSuggestedItems(AppContentManager.getStations()))
            }
            else -> {
                // IDs like "MEDIA_ID_STATIONS|..." are deep links built from a tab prefix plus a
                // parameter map.
                if (parentMediaId.startsWith("MEDIA_ID_ON_DEMAND") || parentMediaId.startsWith("MEDIA_ID_STATIONS")) {
                    // For example, "MEDIA_ID_ON_DEMAND|abc" splits into ["MEDIA_ID_ON_DEMAND",
                    // "abc"]. Only items[1] is parsed, so any further "|" pieces are ignored.
                    val items = parentMediaId.split("|").toTypedArray()
                    if (items.size > 1) {
                        val map = items[1].parseStringMap()
                        val stationId = map["stationId"]
                        val featureId = map["featureId"]
                        val feedId = map["feedId"]

                        // Under on demand, the most specific level wins: all three IDs load
                        // episodes, station plus feature loads that feature, and a station ID
                        // alone loads the station's directory.
                        if (parentMediaId.startsWith("MEDIA_ID_ON_DEMAND")) {
                            if (stationId != null && featureId != null && feedId != null) {
                                loadEpisodes(stationId, featureId, feedId, results)
                            } else if (stationId != null && featureId != null) {
                                loadFeature(stationId, featureId, results)
                            } else if (stationId != null) {
                                loadStationDirectory(stationId, results)
                            }
                        } else if (parentMediaId.startsWith("MEDIA_ID_STATIONS")) {
                            // Under stations, feedId is not used: station plus feature loads that
                            // feature's episodes, and a station ID alone loads the latest-episodes
                            // list.
                            if (stationId != null && featureId != null) {
                                loadStationFeature(stationId, featureId, results)
                            } else if (stationId != null) {
                                loadStationOnDemandEpisodes(stationId, results)
                            }
                        }
                        async = true
                    }
                } else {
                    // IDs with no recognised prefix return an empty, non-async list.
                    async = false
                }
            }
        }
        return Pair(async, results)
    }

    // --- Playback & Queue Handlers ---

    override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
        // segments must have at least two entries before any queue is prepared, but notifyPrepared
        // still runs for every non-null mediaId.
        if (mediaId == null) return
        val segments = MediaIdParser.parse(mediaId)

        if (segments.size >= 2) {
            val firstSegment = segments[0]
            // Only the on-demand branch uses this split, to read the parameter map after "|".
            val title = firstSegment.split("|")

            when {
                firstSegment == "__SUGGESTED__" -> {
                    // The suggestion map is rebuilt from the current stations on every prepare.
                    // The rebuilt map is both the metadata cache and the queue source.
                    AutoLibRepository.setSuggestionMap(AutoLibRepository.buildSuggestionMap(AppContentManager.getStations()))
                    AutoPlaybackManager.metadataCache = AutoLibRepository.getSuggestionMap()
                    notifyChildren(QueueItemsBuilder.build(AutoLibRepository.getSuggestionMap().values.toList()), "__SUGGESTED__")
                }
                firstSegment == "MEDIA_ID_STATIONS" -> {
                    AutoPlaybackManager.metadataCache = AutoLibRepository.getStationMap()
                    notifyChildren(QueueItemsBuilder.build(AutoLibRepository.getStationMap().values.toList()), "MEDIA_ID_STATIONS")
                }
                firstSegment.startsWith("MEDIA_ID_ON_DEMAND") -> {
                    if (title.size > 1) {
                        val params = title[1].parseStringMap()
                        val feedId = params["feedId"]
                        val featureId = params["featureId"]

                        // feedId takes priority over featureId. The resulting queue ID repeats
                        // that ID after "MEDIA_ID_ON_DEMAND|". If the repository returns a null
                        // map, nothing is sent.
                        if (feedId != null) {
                            AutoPlaybackManager.metadataCache = AutoLibRepository.getFeedMetadata(feedId)
                            AutoPlaybackManager.metadataCache?.let {
                                notifyChildren(QueueItemsBuilder.build(it.values.toList()), "MEDIA_ID_ON_DEMAND|$feedId")
                            }
                        } else if (featureId != null) {
                            AutoPlaybackManager.metadataCache = AutoLibRepository.getFeatureMetadata(featureId)
                            AutoPlaybackManager.metadataCache?.let {
                                notifyChildren(QueueItemsBuilder.build(it.values.toList()), "MEDIA_ID_ON_DEMAND|$featureId")
                            }
                        }
                    }
                }
            }
        }
        notifyPrepared(mediaId)
    }

    /**
     * Starts playback for the selected item, choosing how by the queue it belongs to. The ID's
     * parameter map gives the station, feature or feed, and AutoPlaybackManager.pageIndex gives
     * the position within on-demand and search queues.
     */
    override fun onNowPlayingChanged(uniqueMusicID: String, nowPlayingQueue: QueueItemsBuilder.NowPlayingQueue, musicType: String) {
        val params = uniqueMusicID.parseStringMap()

        when {
            nowPlayingQueue.queueId == "MEDIA_ID_STATIONS" || nowPlayingQueue.queueId == "__SUGGESTED__" -> {
                val stationId = params["stationId"]
                // The current station is only replaced when the selection names a different one,
                // so reselecting the same station keeps the existing state.
                if (stationId != null && !AutoLibRepository.isCurrentStation(stationId)) {
                    AutoLibRepository.setCurrentStation(stationId)
                }
                val station = AutoLibRepository.getCurrentStation()
                if (station != null) {
                    val playerQueue = AutoPlaybackManager.store.getQueue()
                    // When the player's queue size passes isIntGreaterThan(1), the whole station
                    // queue plays from this station's index so next and previous work. Otherwise
                    // the station plays on its own. A station missing from the queue (index -1)
                    // starts nothing.
                    if (playerQueue != null && playerQueue.size.isIntGreaterThan(1)) {
                        val currentIndex = AutoLibRepository.indexOfStation(station)
                        if (currentIndex >= 0) {
                            PlaylistQueue.play(AutoLibRepository.getStationQueue(), currentIndex)
                        }
                    } else {
                        station.play()
                    }
                }
            }
            nowPlayingQueue.queueId?.startsWith("MEDIA_ID_ON_DEMAND") == true -> {
                val featureId = params["featureId"]
                val feedId = params["feedId"]
                // A feed queue needs both IDs; a feature ID alone plays the feature's queue. In
                // both cases playback starts at the shared pageIndex.
                if (featureId != null && feedId != null) {
                    val queue = AutoLibRepository.getFeedItems(feedId)
                    if (queue != null) PlaylistQueue.play(queue, AutoPlaybackManager.pageIndex)
                } else if (featureId != null) {
                    val queue = AutoLibRepository.getFeatureItems(featureId)
                    if (queue != null) PlaylistQueue.play(queue, AutoPlaybackManager.pageIndex)
                }
            }
            nowPlayingQueue.queueId?.startsWith("MEDIA_ID_SEARCH") == true -> {
                val queue = AutoLibRepository.getSearchResults()
                val index = AutoPlaybackManager.pageIndex
                // The index is bounds-checked against the search results, so a stale pageIndex
                // beyond the list starts nothing.
                if (!queue.isNullOrEmpty() && index < queue.size) {
                    val item = queue[index]
                    if (item is Startup.Station) {
                        item.stationId?.let { if (!AutoLibRepository.isCurrentStation(it)) AutoLibRepository.setCurrentStation(it) }
                    }
                    PlaylistQueue.play(queue, index)
                }
            }
        }
    }

    /**
     * Both arguments are ignored. The station list is only preloaded when the store has no queue
     * or no queue title yet.
     */
    override fun onQueueUpdated(queue: ArrayList<MediaSessionCompat.QueueItem>?, title: String?) {
        if (AutoPlaybackManager.store.getQueue() == null || AutoPlaybackManager.store.getQueueTitle() == null) {
            preLoadCurrentStation()
        }
    }

    // --- Search Logic ---

    override fun onSearch(query: String?, extras: Bundle?) {
        if (query.isNullOrEmpty()) {
            showMessage("No results were found")
        } else {
            // A non-empty query is handed to the repository together with this service.
            AutoLibRepository.search(query, this)
        }
    }

    /**
     * Publishes search results as the "MEDIA_ID_SEARCH" queue and starts playing the first result.
     */
    fun handleSearchResults(query: String, services: List<PlayerService>) {
        // The early return guarantees services[0] exists further down.
        if (services.isEmpty()) {
            showMessage("No results found for $query")
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            AutoLibRepository.setSearchListById(AutoLibRepository.buildSearchMap(services))
            val items = QueueItemsBuilder.build(AutoLibRepository.getSearchListById().values.toList())
            val queue = ArrayList(items)
            // The metadata cache is pointed at the same map the queue was built from, so queue
            // entries and metadata line up.
            AutoPlaybackManager.metadataCache = AutoLibRepository.getSearchListById()

            notifyChildren(queue, "MEDIA_ID_SEARCH")
            // The reset matches the index 0 passed to PlaylistQueue.play below.
            AutoPlaybackManager.pageIndex = 0

            CoroutineScope(Dispatchers.Main).launch {
                // If the first result is a station, it becomes the current station before
                // playback, as in the search branch of onNowPlayingChanged.
                val firstStation = services[0]
                if (firstStation is Startup.Station) {
                    firstStation.stationId?.let { id ->
                        if (!AutoLibRepository.isCurrentStation(id)) AutoLibRepository.setCurrentStation(id)
                    }
                }
                PlaylistQueue.play(services, 0)
            }
        }
    }

    // --- Internal Helpers ---

    private fun preLoadCurrentStation() {
        // Does nothing when the repository has no current station.
        val station = AutoLibRepository.getCurrentStation() ?: return
        CoroutineScope(Dispatchers.IO).launch {
            AutoPlaybackManager.metadataCache = AutoLibRepository.getStationMap()
            // The station items are copied here so the list sent below is a fixed snapshot.
            val stationItems = ArrayList(AutoLibRepository.getStationMap().values)

            // This Main-thread block is launched without waiting, so the station list below can be
            // published before setStation runs. Nothing happens here when the station has no next
            // IP source.
            station.getNextIpSource()?.let { src ->
                CoroutineScope(Dispatchers.Main).launch {
                    AutoPlaybackManager.setStation(station, src)

                    val currentSource = AutoPlaybackManager.currentSource
                    if (currentSource != null) {
                        // The player is shown as STOPPED at position 0 with a fresh
                        // ScheduleChange, so the station is loaded but not playing.
                        AutoPlaybackManager.setScheduleChange(ScheduleChange())
                        AutoPlaybackManager.setPlaybackState(PlayerEvent.PlaybackState.STOPPED, currentSource, 0L)
                    }
                }
            }

            notifyChildren(QueueItemsBuilder.build(stationItems), "MEDIA_ID_STATIONS")
            val index = AutoLibRepository.indexOfStation(station)
            // A station not found in the list (index -1) leaves pageIndex unchanged.
            if (index >= 0) AutoPlaybackManager.pageIndex = index
        }
    }

    private fun loadEpisodes(stationId: String, featureId: String, feedId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
        // Episodes the repository already holds are sent straight away. Otherwise the feed is
        // loaded first and the items are built from it.
        if (AutoLibRepository.isEpisodeFeed(featureId, feedId)) {
            CoroutineScope(Dispatchers.IO).launch {
                items.addAll(AutoLibRepository.getEpisodes(featureId, feedId))
                sendResult(items)
            }
        } else {
            AppContentManager.loadOdFeed(stationId, featureId, feedId) { feedItems ->
                CoroutineScope(Dispatchers.IO).launch {
                    if (feedItems != null) {
                        items.addAll(AutoLibRepository.buildEpisodeItems(featureId, feedId, feedItems))
                    }
                    // The result is sent even when the loaded feed is null, so the request is
                    // always answered, possibly with an empty list.
                    sendResult(items)
                }
            }
        }
    }

    private fun loadFeature(stationId: String, featureId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
        val feature = AutoLibRepository.getFeature(stationId, featureId)
        val feeds = feature?.feeds
        // Depth depends on feed count. With zero feeds the list is sent as is. With one feed the
        // channel level is skipped and its episodes are shown. With two or more feeds a channel
        // list is shown.
        if (feeds.isNullOrEmpty()) {
            sendResult(items)
        } else if (feeds.size == 1) {
            // A single feed with a null ID still answers the request, with the unchanged list.
            feeds[0].id?.let { loadEpisodes(stationId, featureId, it, items) } ?: sendResult(items)
        } else {
            loadODChannels(feeds, stationId, featureId, items)
        }
    }

    private fun loadStationDirectory(stationId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
        val station = AppContentManager.getStationById(stationId)
        val features = station?.getFeatureByType(Startup.FeatureType.ON_DEMAND)
        when {
            // With a single on-demand feature the feature level is skipped, and its ID falls back
            // to "" when null.
            features.isNullOrEmpty() -> sendResult(items)
            features.size == 1 -> loadFeature(stationId, features.first().id ?: "", items)
            else -> loadODFeatures(stationId, items)
        }
    }

    private fun loadStationFeature(stationId: String, featureId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
        val feature = AppContentManager.getFeatureForStation(stationId, featureId)
        // A null feature or one with no feeds sends the list unchanged.
        if (feature?.feeds.isNullOrEmpty()) {
            sendResult(items)
        } else if (AutoLibRepository.hasStationEpisodes(featureId)) {
            CoroutineScope(Dispatchers.IO).launch {
                val episodes = AutoLibRepository.getStationOnDemand(featureId)
                // At most 10 items are added: 25 cached episodes add the first 10, 4 add all 4,
                // and none add nothing.
                items.addAll(episodes.subList(0, episodes.size.coerceAtMost(10)))
                sendResult(items)
            }
        } else {
            AppContentManager.loadOdFeeds(stationId, featureId) { odFeaturedFeeds ->
                CoroutineScope(Dispatchers.IO).launch {
                    if (odFeaturedFeeds != null) {
                        // The same cap of 10 is applied to the loaded feeds before items are
                        // built. A null result sends the list unchanged.
                        items.addAll(AutoLibRepository.buildStationEpisodeItems(featureId, odFeaturedFeeds.subList(0, odFeaturedFeeds.size.coerceAtMost(10))))
                    }
                    sendResult(items)
                }
            }
        }
    }

    /**
     * Lists a station's on-demand features when it has more than one.
     */
    private fun loadODFeatures(stationId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
        CoroutineScope(Dispatchers.IO).launch {
            items.addAll(AutoLibRepository.getStationFeatureItems(stationId))
            sendResult(items)
        }
    }

    /**
     * Lists a feature's feeds as channels when it has more than one.
     */
    private fun loadODChannels(featureFeeds: List<Startup.Station.Feed>, stationId: String, featureId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
        CoroutineScope(Dispatchers.IO).launch {
            items.addAll(AutoLibRepository.getChannelItems(featureFeeds, stationId, featureId))
            sendResult(items)
        }
    }

    /**
     * Builds a station's latest list: one live entry for the station first, then its recent
     * episodes.
     */
    private fun loadStationOnDemandEpisodes(stationId: String, items: MutableList<MediaBrowserCompat.MediaItem>) {
        CoroutineScope(Dispatchers.IO).launch {
            val allEpisodes = AutoLibRepository.getEpisodeItems(stationId, LanguagesFeedRepo.strings.podcasts_latest_episode ?: "")
            // The live entry only gets the "listen live" title when episodes follow it. With no
            // episodes, null is passed and the list holds only the station item, if there is one.
            val liveTitle = if (allEpisodes.isNotEmpty()) LanguagesFeedRepo.strings.listen_live else null
            val station = AppContentManager.getStationById(stationId)

            if (station != null) {
                AutoLibRepository.getStationItem(station, liveTitle)?.let { items.add(it) }
            }

            items.addAll(allEpisodes)
            sendResult(items)
        }
    }

    override fun onCreate() {
        // The player and playback config are set up before the base class's onCreate runs. The
        // config takes the controller only if it is a Player, otherwise null.
        ExoPlayerManager.init(this)
        AutoPlaybackManager.setConfig(PlaybackConfig(
            PlayerHolder.controller as? Player, MediaSessionHandler, ImageRequestFactory(),
            Analytics, AppLifecycleManager,
            lockscreenActivityClass = TAAndroidAutoLockScreenActivity::class.java
        ))
        super.onCreate()
    }

    override fun onStart() {
        super.onStart()
        // Saves the current provider before replacing it, so onStop can restore it.
        sessionCallback = AutoPlaybackManager.getCustomActionProvider()
        AutoPlaybackManager.setCustomActionProvider(playbackActions)
    }

    override fun onStop() {
        super.onStop()
        MediaSessionReleaser.release()
        // Releases the media session, then restores the saved provider, or a default one if none
        // was saved.
        AutoPlaybackManager.setCustomActionProvider(sessionCallback ?: DefaultCustomActionProvider())
    }

    override fun onCustomAction(action: String?, extras: Bundle?) {
        log("customAction $action, $extras")
        super.onCustomAction(action, extras)
        // The base class handles every action first. Return-to-live then reloads the station list
        // and restarts the current station.
        if (action == ".action.RETURN_TO_LIVE") {
            preLoadCurrentStation()
            // If there is no current station, the preload above has already done nothing and no
            // playback starts.
            val station = AutoLibRepository.getCurrentStation() ?: return
            val playerQueue = AutoPlaybackManager.store.getQueue()
            if (playerQueue != null && playerQueue.size.isIntGreaterThan(1)) {
                val currentIndex = AutoLibRepository.indexOfStation(station)
                if (currentIndex >= 0) {
                    PlaylistQueue.play(AutoLibRepository.getStationQueue(), currentIndex)
                }
            } else {
                station.play()
            }
        }
    }

    /**
     * The root ID and root hints are both null.
     */
    override fun getRoot(parentId: String): String? = null

    override fun getRootHints(): Bundle? = null

    companion object
}
