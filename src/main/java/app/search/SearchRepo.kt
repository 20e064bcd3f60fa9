/*
 * Searches six kinds of content for one station and publishes the matches through LiveData,
 * together with the list of search features to show. initialize must run first: it stores the
 * station id that search and populateFeatures read, and it subscribes to every startup feed so
 * that each feed update re-checks the visible features. search queries AppContentManager on the IO
 * dispatcher, writes all six result lists on Main, and then calls populateFeatures.
 * populateFeatures combines the station's features with the current result lists. Each result list
 * holds pairs whose second element is the item, and the getters strip the pairs down to plain
 * lists.
 */
package app.search

import androidx.lifecycle.MutableLiveData
import app.content.AppContentManager
import logging.Logger
import com.renvolia.framework.feed.FeedController
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.youtube.YouTubeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

object SearchRepo {

    /**
     * Feed controllers from both halves of the station's startup-feeds pair; each initialize call
     * replaces them.
     */
    private var belts: ArrayList<FeedController<*>>? = null
    /**
     * Holds one job per belt subscription, so that the next initialize can stop the previous
     * station's belts from triggering updates.
     */
    private val beltJobs = ArrayList<Job>()
    /**
     * This is lateinit, so calling search before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stationId: String
    var selectedFeature: SearchFeature? = null
        @JvmName("selectedFeatureGet") get
        @JvmName("selectedFeatureSet") set

    /**
     * Gives populateFeatures a fixed order, so visibleFeatures always follows the enum's
     * declaration order.
     */
    private val features = SearchFeature.values().asList()
    val visibleFeatures: MutableLiveData<List<SearchFeature>> = MutableLiveData()

    val stationResults: MutableLiveData<List<Pair<Int, Startup.Station>>> = MutableLiveData()
    val feedResults: MutableLiveData<List<Pair<Int, ODFeed>>> = MutableLiveData()
    val episodeResults: MutableLiveData<List<Pair<Int, ODItem>>> = MutableLiveData()
    val trackResults: MutableLiveData<List<Pair<Int, NowPlaying>>> = MutableLiveData()
    val newsResults: MutableLiveData<List<Pair<Int, NewsItem>>> = MutableLiveData()
    val videoResults: MutableLiveData<List<Pair<Int, YouTubeItem>>> = MutableLiveData()

    /**
     * search sets this to true when at least one of the six result lists is non-empty.
     */
    val searching = MutableLiveData<Boolean>(false)

    var selectedFeatureValue: SearchFeature?
        get() = selectedFeature
        set(value) {
            selectedFeature = value
        }

    fun initialize(stationId: String) {

        Logger.debug(this, "Init")


        this.stationId = stationId
        val stationBelts = ArrayList<FeedController<*>>()
        val startupFeeds = AppContentManager.getStartupFeeds(stationId)
        stationBelts.addAll(startupFeeds.first)
        stationBelts.addAll(startupFeeds.second)
        belts = stationBelts
        // Old subscriptions are cancelled before the new belts are launched, so only the current
        // station's feeds call populateFeatures.
        beltJobs.forEach { it.cancel() }
        beltJobs.clear()
        belts?.forEach { belt ->

            beltJobs += CoroutineScope(Dispatchers.Main).launch {

                try {
                    // When openSubscription returns null, this belt is skipped. Otherwise
                    // consumeEach suspends until the channel closes or the job is cancelled.
                    belt.openSubscription()?.also {
                        it.consumeEach {
                            Logger.info(
                                this,
                                "Checking for changes to content belts, due to feed (${belt.feedConfig.name}) update"
                            )
                            // Each feed update runs populateFeatures in a new coroutine on Main.
                            // It passes the stationId given to this initialize call.
                            CoroutineScope(Dispatchers.Main).launch {
                                populateFeatures(stationId)
                            }

                        }
                    }
                } catch (e: Exception) {
                    // A failure ends only this belt's loop, because every belt has its own job.
                    e.printStackTrace()
                }
            }
        }

        // Initial feature setting
        populateFeatures(stationId)
    }

    /**
     * Rebuilds visibleFeatures from the station's features and the result lists as they stand now,
     * so it must run after the lists are written.
     */
    private fun populateFeatures(stationId: String) {
        val availableStationFeatures = AppContentManager.getStationFeatures(stationId)
        val availableFeaturesList = ArrayList<SearchFeature>()
        features.forEach {

            // Both ON_DEMAND and ON_DEMAND_EPISODE have the startupFeatureType ON_DEMAND, so a
            // station ON_DEMAND feature is collected for both.
            val correspondingFeatures = ArrayList<Startup.Station.Feature>()
            availableStationFeatures.forEach { stationFeature ->
                if (stationFeature.type == it.startupFeatureType) {
                    correspondingFeatures.add(stationFeature)
                }
            }

            // A feature is shown when the station offers it and the search found results for it
            val hasResults = correspondingFeatures.isNotEmpty() && when (it) {
                SearchFeature.STATIONS -> stationResults.value?.isNotEmpty() == true
                SearchFeature.ON_DEMAND -> feedResults.value?.isNotEmpty() == true
                SearchFeature.ON_DEMAND_EPISODE -> episodeResults.value?.isNotEmpty() == true
                SearchFeature.TRACK -> trackResults.value?.isNotEmpty() == true
                SearchFeature.RSS -> newsResults.value?.isNotEmpty() == true
                SearchFeature.YOUTUBE -> videoResults.value?.isNotEmpty() == true
            }

            // Example: the station offers STATIONS but the search found no stations. hasResults is
            // false, so STATIONS is still listed if AppContentManager.getStations() is non-empty.
            // Any other feature without results is dropped, and its features property keeps its
            // earlier value.
            if (hasResults) {
                // Enum constants are single shared instances, so this assignment is seen by every
                // reader of SearchFeature.
                it.features = correspondingFeatures
                availableFeaturesList.add(it)
            } else if (it == SearchFeature.STATIONS) {
                // Stations stay available as long as there are any stations
                if (AppContentManager.getStations().isNotEmpty()) availableFeaturesList.add(it)
            }
        }
        // This uses setValue, so it has to run on the main thread. Both callers launch on
        // Dispatchers.Main.
        visibleFeatures.value = availableFeaturesList
    }

    /**
     * Looks up the feature in the current feed results, which may come from an earlier search.
     */
    fun findFeature(feed: Startup.Station.Feed): Startup.Station.Feature? {
        // Returns the feature of the first ODFeed whose feed id matches. It returns null when no
        // feed results were ever set or when nothing matches.
        feedResults.value?.let {
            return it.firstOrNull { feedPair -> feedPair.second.feed.id == feed.id }?.second?.feature
        }
        return null
    }

    /**
     * postValue queues each update for the main thread, so reading the lists right after this call
     * can still return the old results. selectedFeature, by contrast, is cleared at once.
     */
    fun clearResults() {
        stationResults.postValue(emptyList())
        episodeResults.postValue(emptyList())
        feedResults.postValue(emptyList())
        trackResults.postValue(emptyList())
        newsResults.postValue(emptyList())
        videoResults.postValue(emptyList())
        selectedFeature = null
    }

    /**
     * Returns 0 while the list is still null, for example before the first search.
     */
    fun countResults(feature: SearchFeature): Int = when (feature) {
        SearchFeature.STATIONS -> stationResults.value
        SearchFeature.ON_DEMAND -> feedResults.value
        SearchFeature.ON_DEMAND_EPISODE -> episodeResults.value
        SearchFeature.TRACK -> trackResults.value
        SearchFeature.RSS -> newsResults.value
        SearchFeature.YOUTUBE -> videoResults.value
    }?.size ?: 0

    fun getSelectedFeature(): SearchFeature? = selectedFeature

    fun setSelectedFeature(feature: SearchFeature?) {
        selectedFeature = feature
    }

    /** The search features that have results. */
    fun getSearchResults(): List<SearchFeature> = visibleFeatures.value ?: emptyList()

    /**
     * These getters compute a new list on every access instead of caching one.
     */
    val feeds: List<Startup.Station.Feed> @JvmName("feedsValue") get() = getFeeds()
    val episodes: List<ODItem> @JvmName("episodesValue") get() = getEpisodes()
    val stations: List<Startup.Station> @JvmName("stationsValue") get() = getStations()
    val tracks: List<NowPlaying> @JvmName("tracksValue") get() = getTracks()
    val videos: List<YouTubeItem> @JvmName("videosValue") get() = getVideos()

    /**
     * Each pair's second element is an ODFeed, and only its feed is returned.
     */
    fun getFeeds(): List<Startup.Station.Feed> = feedResults.value?.map { it.second.feed }?.toList()
        ?: emptyList()

    fun getEpisodes(): List<ODItem> = episodeResults.value?.map { it.second }?.toList() ?: emptyList()

    fun getNews(): List<NewsItem> = newsResults.value?.map { it.second }?.toList() ?: emptyList()

    fun getVideos(): List<YouTubeItem> = videoResults.value?.map { it.second }?.toList() ?: emptyList()

    fun getStations(): List<Startup.Station> = stationResults.value?.map { it.second }?.toList()
        ?: emptyList()

    fun getTracks(): List<NowPlaying> = trackResults.value?.map { it.second }?.toList() ?: emptyList()

    /**
     * The six searches run one after another on IO. Only the feed search is limited to the stored
     * stationId.
     */
    suspend fun search(query: String) {

        withContext(Dispatchers.IO) {
            // Run searches off the main thread
            val episodes = AppContentManager.searchOdItems(query)
            val feeds = AppContentManager.searchOdFeeds(query, stationId)
            val stations = AppContentManager.searchStations(query)
            val tracks = AppContentManager.searchNowPlaying(query)
            val news = AppContentManager.searchNewsItems(query)
            val youTube = AppContentManager.searchYouTubeItems(query)

            // All six lists are written before populateFeatures runs, so its hasResults checks see
            // this query's results.
            withContext(Dispatchers.Main) {
                // Publish results on the main thread
                episodeResults.value = episodes
                feedResults.value = feeds
                stationResults.value = stations
                trackResults.value = tracks
                newsResults.value = news
                videoResults.value = youTube

                searching.value = !(episodes.isEmpty() && feeds.isEmpty() && stations.isEmpty()
                        && tracks.isEmpty() && news.isEmpty() && youTube.isEmpty())

                populateFeatures(stationId)

            }
        }

    }

    /**
     * title is the label shown for each feature.
     */
    enum class SearchFeature(val title: String) {
        STATIONS("Stations"),
        ON_DEMAND("Podcasts"),
        ON_DEMAND_EPISODE("Podcast Episodes"),
        TRACK("Recently Played Tracks"),
        RSS("News"),
        YOUTUBE("Videos");

        /**
         * Starts empty. populateFeatures overwrites it only when the feature has results.
         */
        var features: List<Startup.Station.Feature> = ArrayList()

        val startupFeatureType: Startup.FeatureType
            get() = when (this) {
                STATIONS -> Startup.FeatureType.STATIONS
                ON_DEMAND -> Startup.FeatureType.ON_DEMAND
                ON_DEMAND_EPISODE -> Startup.FeatureType.ON_DEMAND
                TRACK -> Startup.FeatureType.TRACK
                RSS -> Startup.FeatureType.RSS
                YOUTUBE -> Startup.FeatureType.YOUTUBE
            }
    }

}
