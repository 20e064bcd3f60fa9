/*
 * Builds the MediaItem nodes and metadata maps of the car's browse tree, reading stations and
 * features from AppContentManager and episode lists from ODFeedRepo. The build methods for
 * episodes store their list in feedEpisodes or featureEpisodes first, and the metadata and item
 * lookups only read those stores, so a lookup before its build call gives null. Station maps are
 * rebuilt from AppContentManager on every call and never kept. The suggestion map, the
 * search-by-id map and the last search results are single slots, each replaced whole by its setter
 * or by search.
 */
package repository

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaMetadataCompat
import app.content.AppContentManager
import app.util2.AutoLibService
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import mediaservice.MediaIdParser
import player.PlayerService

/**
 * The car's browse tree and queues, from the app's content: the stations, the on-demand features of each station,
 * their channels (feeds) and episodes. A browsable node's id is its branch and its parameters after "|"
 * ("MEDIA_ID_ON_DEMAND|{stationId=alpha, featureId=x}"); a playable item's id is its queue's branch and its own
 * parameters after "/" (see MediaIdParser). The metadata of each queue is kept by media id, in queue order.
 */
object AutoLibRepository {
    private const val STATIONS = "MEDIA_ID_STATIONS"
    private const val ON_DEMAND = "MEDIA_ID_ON_DEMAND"
    /**
     * Category of suggested stations, so a suggested station's id differs from its id under
     * STATIONS.
     */
    private const val SUGGESTED = "__SUGGESTED__"
    private const val SEARCH = "MEDIA_ID_SEARCH"

    /**
     * Starts empty and holds only what setSuggestionMap was last given; buildSuggestionMap does
     * not store into it.
     */
    private var suggestionMap: Map<String, MediaMetadataCompat> = emptyMap()
    private var searchListById: Map<String, MediaMetadataCompat> = emptyMap()
    /**
     * Null until search first runs; after that, the station matches followed by the episode
     * matches of the last query.
     */
    private var searchResults: List<PlayerService>? = null
    /**
     * Keyed by feed id, with the feature id kept beside the items so getFeedMetadata can rebuild
     * the ids; a second build for a feed replaces its entry.
     */
    private val feedEpisodes = HashMap<String, Pair<String, List<ODItem>>>()
    /**
     * Keyed by feature id; like feedEpisodes, each build replaces the entry.
     */
    private val featureEpisodes = HashMap<String, List<ODItem>>()

    /**
     * Drops the null values, then prints the map in argument order: params("stationId" to "alpha",
     * "featureId" to null) gives "{stationId=alpha}"; all null gives "{}".
     */
    private fun params(vararg pairs: Pair<String, String?>) = pairs.filter { it.second != null }.toMap().toString()

    /**
     * The title fills both the title and the display title; the items below take only this
     * metadata's description.
     */
    private fun metadata(mediaId: String, title: String?, subtitle: String?, art: String?) = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, art)
        .build()

    private fun playable(metadata: MediaMetadataCompat) = MediaItem(metadata.description, MediaItem.FLAG_PLAYABLE)

    private fun browsable(id: String, title: String?, subtitle: String? = null, art: String? = null) =
        MediaItem(metadata(id, title, subtitle, art).description, MediaItem.FLAG_BROWSABLE)

    /**
     * The station's own id is the only parameter; the subtitle (the live title in getStationItem)
     * shows under the name.
     */
    private fun stationMetadata(category: String, station: Startup.Station, subtitle: String? = null) =
        metadata(MediaIdParser.create(category, params("stationId" to station.stationId)), station.name, subtitle, station.imageUrl)

    /**
     * A LinkedHashMap keeps the stations' order; two stations giving the same id keep one entry,
     * at the first one's place, with the later metadata.
     */
    private fun stationMapFor(category: String, stations: List<Startup.Station>) =
        LinkedHashMap<String, MediaMetadataCompat>().apply {
            // The key is read back from the description, so it is exactly the id metadata was
            // given.
            stations.forEach { stationMetadata(category, it).let { m -> put(m.description.mediaId!!, m) } }
        }

    // Root and stations

    fun buildRootItem(mediaId: String, title: String?, icon: Uri?): MediaItem =
        MediaItem(metadata(mediaId, title, null, icon?.toString()).description, MediaItem.FLAG_BROWSABLE)

    /**
     * Rebuilt on each call, so it follows AppContentManager's current station list.
     */
    fun getStationMap(): Map<String, MediaMetadataCompat> = stationMapFor(STATIONS, AppContentManager.getStations())

    fun getAllStations(): List<MediaItem> = getStationMap().values.map { playable(it) }

    fun getStationItem(station: Startup.Station, liveTitle: String?): MediaItem? = playable(stationMetadata(STATIONS, station, liveTitle))

    fun getStationQueue(): List<PlayerService> = AppContentManager.getStations()

    /**
     * Gives -1 when the station is not in the list.
     */
    fun indexOfStation(station: Startup.Station): Int = AppContentManager.getStations().indexOf(station)

    fun getCurrentStation(): Startup.Station? = AppContentManager.getCurrentStation()

    fun isCurrentStation(stationId: String): Boolean = AppContentManager.getCurrentStationId() == stationId

    fun setCurrentStation(stationId: String) = AppContentManager.changeStation(stationId)

    fun buildSuggestionMap(stations: List<Startup.Station>): Map<String, MediaMetadataCompat> = stationMapFor(SUGGESTED, stations)

    fun buildSuggestedItems(stations: List<Startup.Station>): List<MediaItem> = buildSuggestionMap(stations).values.map { playable(it) }

    fun setSuggestionMap(map: Map<String, MediaMetadataCompat>) {
        suggestionMap = map
    }

    fun getSuggestionMap(): Map<String, MediaMetadataCompat> = suggestionMap

    // On demand: stations, features, channels

    private fun onDemandFeatures(stationId: String) =
        AppContentManager.getStationById(stationId)?.getFeatureByType(Startup.FeatureType.ON_DEMAND).orEmpty()

    /**
     * Stations with no on-demand feature are left out; a station without an id is looked up as "".
     */
    fun getOnDemandItems(): List<MediaItem> = AppContentManager.getStations()
        .filter { onDemandFeatures(it.stationId ?: "").isNotEmpty() }
        .map { browsable("$ON_DEMAND|${params("stationId" to it.stationId)}", it.name, null, it.imageUrl) }

    /**
     * An unknown station or one with no on-demand feature gives an empty list.
     */
    fun getStationFeatureItems(stationId: String): List<MediaItem> = onDemandFeatures(stationId).map {
        browsable("$ON_DEMAND|${params("stationId" to stationId, "featureId" to it.id)}", it.title)
    }

    fun getFeature(stationId: String, featureId: String): Startup.Station.Feature? =
        AppContentManager.getFeatureForStation(stationId, featureId)

    /**
     * Each feed node carries station, feature and feed ids, so a browse into it can find all
     * three.
     */
    fun getChannelItems(feeds: List<Startup.Station.Feed>, stationId: String, featureId: String): List<MediaItem> = feeds.map {
        browsable("$ON_DEMAND|${params("stationId" to stationId, "featureId" to featureId, "feedId" to it.id)}", it.title, null, it.thumbnailImageUrl)
    }

    /** Per on-demand feature of the station, a node of its latest episodes. */
    fun getEpisodeItems(stationId: String, latestTitle: String): List<MediaItem> = onDemandFeatures(stationId)
        .filter { ODFeedRepo.getSortedODItemsForFeature(it.id ?: "").isNotEmpty() }
        .map { browsable("$STATIONS|${params("stationId" to stationId, "featureId" to it.id)}", it.title, latestTitle) }

    // Episodes of a channel (feed)

    fun isEpisodeFeed(featureId: String, feedId: String): Boolean = !ODFeedRepo.getODItemsForId(featureId, feedId).isNullOrEmpty()

    /**
     * A null list from ODFeedRepo becomes empty, and that empty list still replaces any earlier
     * entry for the feed.
     */
    fun getEpisodes(featureId: String, feedId: String): List<MediaItem> =
        buildEpisodeItems(featureId, feedId, ODFeedRepo.getODItemsForId(featureId, feedId).orEmpty())

    /**
     * The store has to come first: getFeedMetadata reads the entry written here.
     */
    fun buildEpisodeItems(featureId: String, feedId: String, items: List<ODItem>): List<MediaItem> {
        feedEpisodes[feedId] = featureId to items
        return getFeedMetadata(feedId)?.values?.map { playable(it) }.orEmpty()
    }

    fun getFeedMetadata(feedId: String): Map<String, MediaMetadataCompat>? {
        // An unknown feed gives null, not an empty map.
        val (featureId, items) = feedEpisodes[feedId] ?: return null
        // The station id is left out: featureId "x" and feedId "f1" give
        // "MEDIA_ID_ON_DEMAND|{featureId=x, feedId=f1}".
        val category = "$ON_DEMAND|${params("featureId" to featureId, "feedId" to feedId)}"
        // Ids follow the item's place in the list: the third item gets "{featureId=x, feedId=f1,
        // episode=2}", and getFeedItems gives the list in the same order, so a stored list in a
        // new order moves every id to another episode.
        return episodeMap(category, items) { index -> params("featureId" to featureId, "feedId" to feedId, "episode" to "$index") }
    }

    /**
     * The stored items, in the order the episode indexes count.
     */
    fun getFeedItems(feedId: String): List<PlayerService>? = feedEpisodes[feedId]?.second

    // Latest episodes of a feature

    fun hasStationEpisodes(featureId: String): Boolean = ODFeedRepo.getSortedODItemsForFeature(featureId).isNotEmpty()

    fun getStationOnDemand(featureId: String): List<MediaItem> =
        buildStationEpisodeItems(featureId, ODFeedRepo.getSortedODItemsForFeature(featureId))

    /**
     * As with feeds, the store comes before getFeatureMetadata reads it.
     */
    fun buildStationEpisodeItems(featureId: String, items: List<ODItem>): List<MediaItem> {
        featureEpisodes[featureId] = items
        return getFeatureMetadata(featureId)?.values?.map { playable(it) }.orEmpty()
    }

    /**
     * Feature ids only: featureId "x" gives episode ids with "{featureId=x, episode=0}",
     * "{featureId=x, episode=1}" and so on.
     */
    fun getFeatureMetadata(featureId: String): Map<String, MediaMetadataCompat>? {
        val items = featureEpisodes[featureId] ?: return null
        return episodeMap("$ON_DEMAND|${params("featureId" to featureId)}", items) { index ->
            params("featureId" to featureId, "episode" to "$index")
        }
    }

    fun getFeatureItems(featureId: String): List<PlayerService>? = featureEpisodes[featureId]

    /**
     * Subtitle is the episode's feed title; since each index is used once, no two items of one
     * call share a key.
     */
    private fun episodeMap(category: String, items: List<ODItem>, musicId: (Int) -> String) =
        LinkedHashMap<String, MediaMetadataCompat>().apply {
            items.forEachIndexed { index, item ->
                val id = MediaIdParser.create(category, musicId(index))
                put(id, metadata(id, item.title, item.feed.title, item.imageUrl))
            }
        }

    // Search: stations and episodes

    fun search(query: String, service: AutoLibService) {
        // Station matches come before episode matches; only the second part of each pair is kept.
        val results = AppContentManager.searchStations(query).map { it.second } +
                AppContentManager.searchOdItems(query).map { it.second }
        // Stored before the service is called, so getSearchResults already gives these results
        // while handleSearchResults runs.
        searchResults = results
        service.handleSearchResults(query, results)
    }

    fun getSearchResults(): List<PlayerService>? = searchResults

    /**
     * Ids come from list places ("{index=0}", "{index=1}"), matching the order of getSearchResults
     * when given that list; the map is returned, not stored.
     */
    fun buildSearchMap(services: List<PlayerService>): Map<String, MediaMetadataCompat> =
        LinkedHashMap<String, MediaMetadataCompat>().apply {
            services.forEachIndexed { index, service ->
                val id = MediaIdParser.create(SEARCH, params("index" to "$index"))
                put(id, metadata(id, service.title, null, service.imageUrl))
            }
        }

    fun setSearchListById(map: Map<String, MediaMetadataCompat>) {
        searchListById = map
    }

    fun getSearchListById(): Map<String, MediaMetadataCompat> = searchListById
}
