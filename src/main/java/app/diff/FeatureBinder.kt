/*
 * Builds the list adapter for one search feature and keeps it fed from SearchRepo. bind picks an
 * adapter type from the feature, seeds it with the current SearchRepo list and registers an
 * observer on the matching result stream. That observer re-reads the same list on every change.
 * The observer and adapter are kept in fields, so release can detach the observer, release the
 * adapter and drop the callback; release only undoes what an earlier bind stored.
 */
package app.diff

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.veltario.VeltaRioAdapter
import app.download.DownloadManager
import app.list.adapter.ListAdapterBase
import app.od.OdAdapter
import player.PlayerHolder
import app.rss.RssAdapter
import app.search.SearchRepo
import app.stations.StationsAdapter
import veltario.ui.VeltaRioTrackAdapter as TrackAdapter
import app.youtube.YouTubeAdapter
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.youtube.YouTubeItem

/**
 * feature selects the adapter type, theme is handed to every adapter, and callback is passed to
 * each adapter as its action listener; it is a var so release can null it.
 */
class FeatureBinder(
    private val feature: SearchRepo.SearchFeature,
    private val theme: Startup.LayoutType,
    private var callback: SearchListener?
)
{
    /**
     * One slot per result stream, holding the exact Observer instance bind registered;
     * LiveData.removeObserver needs that same instance, so without these fields release could not
     * detach it. Each bind sets just the slot of its own feature.
     */
    private var stationsObserver: Observer<List<Pair<Int, Startup.Station>>>? = null
    private var nowPlayingObserver: Observer<List<Pair<Int, NowPlaying>>>? = null
    private var newsObserver: Observer<List<Pair<Int, NewsItem>>>? = null
    private var onDemandFeedObserver: Observer<List<Pair<Int, ODFeed>>>? = null
    private var onDemandItemObserver: Observer<List<Pair<Int, ODItem>>>? = null
    private var youTubeObserver: Observer<List<Pair<Int, YouTubeItem>>>? = null

    /**
     * Adapter returned by the last successful bind and released in release(); stays null when bind
     * returned null.
     */
    private var currentAdapter: ListAdapterBase<*>? = null

    /**
     * Removes each stored observer from its stream so an owner that is still alive stops pushing
     * results; null slots are skipped. The callback is set to null, so a later bind passes null to
     * its adapter.
     */
    public fun release() {
        nowPlayingObserver?.let { SearchRepo.trackResults.removeObserver(it) }
        newsObserver?.let { SearchRepo.newsResults.removeObserver(it) }
        onDemandFeedObserver?.let { SearchRepo.feedResults.removeObserver(it) }
        onDemandItemObserver?.let { SearchRepo.episodeResults.removeObserver(it) }
        youTubeObserver?.let { SearchRepo.videoResults.removeObserver(it) }
        stationsObserver?.let { SearchRepo.stationResults.removeObserver(it) }
        currentAdapter?.release()
        callback = null
    }

    // Creates the adapter for this search feature and keeps it in sync with the matching search results
    public fun bind(context: Context, lifecycleOwner: LifecycleOwner) : ListAdapterBase<*>?
    {
        // The first entry of feature.features goes to every adapter except StationsAdapter; for
        // example features [a, b] gives a, and an empty list gives null and sends control to the
        // empty-list branch.
        val stationFeature = feature.features.firstOrNull()

        if (stationFeature != null)
        {
            // A feature not matched by any branch leaves the when without returning and ends at
            // return null.
            when (feature) {

                SearchRepo.SearchFeature.STATIONS -> {
                    val adapter = StationsAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getStations(),
                        callback,
                        3
                    )
                    // The observer ignores the emitted pairs and calls SearchRepo.getStations()
                    // again, so the adapter shows whatever the repo returns at that moment.
                    // LiveData also delivers the stream's latest value to a new observer once the
                    // owner is started, so a result that already exists refreshes the adapter
                    // right after creation.
                    val observer = Observer<List<Pair<Int, Startup.Station>>> { adapter.updateList(SearchRepo.getStations()) }
                    SearchRepo.stationResults
                        .observe(lifecycleOwner, observer)
                    stationsObserver = observer
                    currentAdapter = adapter
                    return adapter
                }
                SearchRepo.SearchFeature.TRACK -> {
                    val adapter = TrackAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        LanguagesFeedRepo.strings,
                        SearchRepo.getTracks(),
                        stationFeature,
                        callback,
                        3
                    )
                    // Tracks are pushed with updateTracks rather than updateList, and like the
                    // other branches they are re-read from the repo.
                    val observer = Observer<List<Pair<Int, NowPlaying>>> { adapter.updateTracks(SearchRepo.getTracks()) }
                    SearchRepo.trackResults
                        .observe(lifecycleOwner, observer)
                    nowPlayingObserver = observer
                    currentAdapter = adapter
                    return adapter
                }
                SearchRepo.SearchFeature.RSS -> {
                    val adapter = RssAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getNews(),
                        stationFeature,
                        callback,
                        3
                    )
                    val observer = Observer<List<Pair<Int, NewsItem>>> { adapter.updateList(SearchRepo.getNews()) }
                    SearchRepo.newsResults
                        .observe(lifecycleOwner, observer)
                    newsObserver = observer
                    currentAdapter = adapter
                    return adapter
                }
                SearchRepo.SearchFeature.ON_DEMAND -> {
                    // Only OdAdapter also takes AppContentManager.style, and only VeltaRioAdapter
                    // below takes DownloadManager and PlayerHolder.player.
                    val adapter = OdAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        LanguagesFeedRepo.strings,
                        AppContentManager.style,
                        SearchRepo.getFeeds(),
                        stationFeature,
                        callback,
                        3
                    )
                    val observer = Observer<List<Pair<Int, ODFeed>>> { adapter.updateList(SearchRepo.getFeeds()) }
                    SearchRepo.feedResults
                        .observe(lifecycleOwner, observer)
                    onDemandFeedObserver = observer
                    currentAdapter = adapter
                    return adapter
                }
                SearchRepo.SearchFeature.ON_DEMAND_EPISODE -> {
                    val adapter = VeltaRioAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getEpisodes(),
                        DownloadManager,
                        PlayerHolder.player,
                        stationFeature,
                        callback,
                        3
                    )
                    // Episodes go to VeltaRioAdapter through submitList, not updateList.
                    val observer = Observer<List<Pair<Int, ODItem>>> { adapter.submitList(SearchRepo.getEpisodes()) }
                    SearchRepo.episodeResults
                        .observe(lifecycleOwner, observer)
                    onDemandItemObserver = observer
                    currentAdapter = adapter
                    return adapter
                }
                SearchRepo.SearchFeature.YOUTUBE -> {
                    val adapter = YouTubeAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        SearchRepo.getVideos(),
                        stationFeature,
                        callback,
                        3
                    )
                    val observer = Observer<List<Pair<Int, YouTubeItem>>> { adapter.updateList(SearchRepo.getVideos()) }
                    SearchRepo.videoResults
                        .observe(lifecycleOwner, observer)
                    youTubeObserver = observer
                    currentAdapter = adapter
                    return adapter
                }

            }
        }
        else if (feature.features.isEmpty())
        {
            // With no features only STATIONS gets an adapter, since StationsAdapter needs no
            // station feature; every other feature falls through to null. A non-empty list whose
            // first entry is null enters neither branch.
            if (feature == SearchRepo.SearchFeature.STATIONS)
            {
                val adapter = StationsAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    SearchRepo.getStations(),
                    callback,
                    3
                )
                val observer = Observer<List<Pair<Int, Startup.Station>>> { adapter.updateList(SearchRepo.getStations()) }
                SearchRepo.stationResults
                    .observe(lifecycleOwner, observer)
                stationsObserver = observer
                currentAdapter = adapter
                return adapter
            }
        }
        // Reached for an unmatched feature or a non-STATIONS feature with no features; no observer
        // or adapter is stored in that case.
        return null
    }
}
