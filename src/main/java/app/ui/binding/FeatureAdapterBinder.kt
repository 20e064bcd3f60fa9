/*
 * Builds the list adapter for one home-screen feature, chosen by the feature's type, and keeps it
 * fed from the matching feed repository. createAdapter seeds the adapter with the repository's
 * current items. For track, schedule, social, news, YouTube and flat on-demand features, it then
 * registers an Observer whose callback passes each new list to one of the private update helpers.
 * Each Observer is kept in a field so that stopObserving can unregister it from the same
 * repository, release the adapter and drop the callback. Nothing is undone unless createAdapter
 * ran first, since until then every field is null.
 */
package app.ui.binding

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.adapter.VeltaRioAdvertAdapter
import app.content.AppContentManager
import app.veltario.VeltaRioAdapter
import app.download.DownloadManager
import app.list.adapter.ListAdapterBase
import catchup.CatchupAdapter
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import compare.isIntGreaterThan
import veltario.ui.VeltaRioTrackAdapter
import news.NewsAdapter
import player.PlayerHolder
import schedule.ScheduleAdapter
import series.SeriesAdapter
import social.SocialAdapter
import socialbelt.SocialBeltAdapter
import socialdata.SocialBeltRepo
import stations.StationsAdapter
import web.WebAdapter
import youtube.YouTubeAdapter

/**
 * callback is a var only so stopObserving can clear it. Adapters already built keep the reference
 * they were given, while adapters built after stopObserving receive null.
 */
class FeatureAdapterBinder(
    private val feature: Startup.Station.Feature,
    private val theme: Startup.LayoutType,
    private var callback: HomeFeatureListener?
) {

    /**
     * Holds the adapter from the last createAdapter call. It is null before that call, or when the
     * feature type or advert lookup gave no adapter, in which case stopObserving has nothing to
     * release.
     */
    private var adapter: ListAdapterBase<*>? = null

    /**
     * There is one slot per observed feed. Each stays null unless createAdapter took the branch
     * that fills it, so stopObserving only touches slots that were set.
     */
    private var recentlyPlayedObserver: Observer<List<NowPlaying>?>? = null
    private var comingUpObserver: Observer<List<Episode>?>? = null
    private var newsObserver: Observer<List<NewsItem>?>? = null
    private var onDemandObserver: Observer<List<ODItem>?>? = null
    private var youTubeObserver: Observer<List<YouTubeItem>?>? = null
    private var socialObserver: Observer<List<SocialItem>?>? = null

    fun stopObserving() {
        // The track observer was added to one of two lists depending on
        // excludeNowPlayingOnHomeScreen. Reading the same flag here removes it from the list it
        // was added to.
        recentlyPlayedObserver?.let {
            if (feature.excludeNowPlayingOnHomeScreen)
                TracksFeedRepo.stopObservingRecentlyPlayedList(it)
            else
                TracksFeedRepo.stopObservingRecentlyPlayedPlusNowPlayingList(it)
        }
        comingUpObserver?.let { ScheduleFeedRepo.stopObservingComingUpEpisodes(it) }
        // News, on-demand, YouTube and social observers are registered under the feature id. With
        // a null id they were stored but never registered, and this id check skips the removal as
        // well.
        newsObserver?.let { oldObserver ->
            feature.id?.let { NewsFeedRepo.stopObservingSortedNewsItemsForFeature(oldObserver, it) }
        }
        onDemandObserver?.let { oldObserver ->
            feature.id?.let { ODFeedRepo.stopObservingSortedODForFeature(oldObserver, it) }
        }
        youTubeObserver?.let { oldObserver ->
            feature.id?.let { YouTubeFeedRepo.stopObservingSortedYouTubeItemsForFeature(oldObserver, it) }
        }
        socialObserver?.let { oldObserver ->
            feature.id?.let { SocialFeedRepo.stopObservingSocialItemsForFeature(oldObserver, it) }
        }

        // This runs only after every observer has been removed from its repository, so none of
        // this binder's observers is still registered when the adapter is released.
        adapter?.release()

        // Only the binder's own reference is dropped here. Adapters that were handed the listener
        // in their constructor are not changed by this.
        callback = null
    }

    /**
     * Returns the same adapter it stores in the adapter field. The result is null for types with
     * no branch, or when an internal advert feature finds no MPU advert. Every branch passes the
     * context and lifecycle owner straight into the adapter's constructor.
     */
    fun createAdapter(context: Context, lifecycleOwner: LifecycleOwner): ListAdapterBase<*>? {

        adapter = when (feature.type) {
            Startup.FeatureType.TRACK -> {
                // The adapter is seeded with a snapshot of whichever list the flag selects, and
                // then observes that same list. The observer captures the typed trackAdapter,
                // because the adapter field is only a ListAdapterBase<*>.
                VeltaRioTrackAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    LanguagesFeedRepo.strings,
                    if (feature.excludeNowPlayingOnHomeScreen) TracksFeedRepo.getRecentlyPlayedList()
                    else TracksFeedRepo.getRecentlyPlayedPlusNowPlayingList(),
                    feature,
                    callback
                ).also { trackAdapter ->
                    val recentlyPlayedObserver = Observer<List<NowPlaying>?> { newRecentlyPlayed ->
                        updateRecentlyPlayed(
                            adapter = trackAdapter,
                            tracks = newRecentlyPlayed
                        )
                    }

                    // The list registered here has to match both the seed above and the list
                    // stopObserving removes from. Otherwise the adapter would show one list but be
                    // updated from another.
                    if (feature.excludeNowPlayingOnHomeScreen)
                        TracksFeedRepo.startObservingRecentlyPlayedList(recentlyPlayedObserver)
                    else
                        TracksFeedRepo.startObservingRecentlyPlayedPlusNowPlayingList(recentlyPlayedObserver)

                    // The this qualifier is needed because the local val shadows the field of the
                    // same name.
                    this.recentlyPlayedObserver = recentlyPlayedObserver
                }
            }
            Startup.FeatureType.SCHEDULE -> {
                // Starts from ScheduleFeedRepo.showsComingUp and then follows the coming-up
                // episode stream. That stream takes no feature id, so it is registered even when
                // feature.id is null.
                ScheduleAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    ScheduleFeedRepo.showsComingUp,
                    feature,
                    callback
                ).also { scheduleAdapter ->
                    val comingUpObserver = Observer<List<Episode>?> { episodes ->
                        updateScheduleItems(
                            adapter = scheduleAdapter,
                            itemList = episodes
                        )
                    }
                    ScheduleFeedRepo.startObservingComingUpEpisodes(comingUpObserver)
                    this.comingUpObserver = comingUpObserver
                }
            }
            Startup.FeatureType.SOCIAL -> {
                // With a null feature id, the adapter starts empty and nothing is registered, yet
                // socialObserver is still assigned. stopObserving then skips it through the same
                // id check.
                SocialAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    feature.id?.let { SocialFeedRepo.getSocialItemsForFeature(it) }
                        .orEmpty(),
                    feature,
                    callback
                ).also { socialAdapter ->
                    val socialItemsObserver = Observer<List<SocialItem>?> { newSocialItems ->
                        updateSocialItems(
                            adapter = socialAdapter,
                            socialItems = newSocialItems
                        )
                    }
                    feature.id?.let { SocialFeedRepo.startObservingSocialItemsForFeature(socialItemsObserver, it) }
                    socialObserver = socialItemsObserver
                }
            }
            Startup.FeatureType.RSS -> {
                // Follows the same id-guarded seed-then-observe pattern as social. The seed is the
                // sorted items for the id, or an empty list when the id is null.
                NewsAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    feature.id?.let { NewsFeedRepo.getSortedNewsItemsForFeature(it) }
                        ?: emptyList(),
                    feature,
                    callback
                ).also { newsAdapter ->
                    val newsItemsObserver = Observer<List<NewsItem>?> { newNewsItems ->
                        updateSortedNewsItems(
                            adapter = newsAdapter,
                            newsItems = newNewsItems
                        )
                    }
                    feature.id?.let { NewsFeedRepo.startObservingSortedNewsItemsForFeature(newsItemsObserver, it) }
                    newsObserver = newsItemsObserver
                }
            }
            Startup.FeatureType.WEB -> {
                // The links are read once from AppContentManager and no observer is registered, so
                // this binder never updates the web adapter afterwards.
                WebAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    feature.id?.let { AppContentManager.getLinks(it) }
                        ?: emptyList(),
                    feature,
                    callback
                )
            }
            Startup.FeatureType.ON_DEMAND -> {
                // The series layout needs displaySeriesOnHomepage to be set and a feed count that
                // passes isIntGreaterThan(1), for example 3 feeds. Any other case shows the
                // feature's on-demand items flat.
                if (feature.displaySeriesOnHomepage && feature.feeds?.size.isIntGreaterThan(1)) {
                    // The series adapter receives the feed list directly and registers no
                    // observer, so onDemandObserver stays null and stopObserving only releases the
                    // adapter.
                    SeriesAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        LanguagesFeedRepo.strings,
                        AppContentManager.getStyle(),
                        feature.feeds ?: emptyList(),
                        feature,
                        callback
                    )
                } else {
                    // This adapter takes DownloadManager and PlayerHolder.shared instead of the
                    // callback, and its updates go through submitList rather than submitItems.
                    VeltaRioAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        feature.id?.let { ODFeedRepo.getSortedODItemsForFeature(it) }
                            ?: emptyList(),
                        DownloadManager,
                        PlayerHolder.shared,
                        feature
                    ).also { onDemandAdapter ->
                        val onDemandObserver = Observer<List<ODItem>?> { newODItems ->
                            updateOnDemandItems(
                                adapter = onDemandAdapter,
                                onDemandItems = newODItems
                            )
                        }
                        feature.id?.let { ODFeedRepo.startObservingSortedODForFeature(onDemandObserver, it) }
                        this.onDemandObserver = onDemandObserver
                    }
                }
            }
            Startup.FeatureType.YOUTUBE -> {
                // Uses the same seed-then-observe pattern as news and social, keyed by feature id,
                // with orEmpty covering a null id.
                YouTubeAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    feature.id?.let { YouTubeFeedRepo.getSortedYouTubeItemsForFeature(it) }
                        .orEmpty(),
                    feature,
                    callback
                ).also { youTubeAdapter ->
                    val youTubeObserver = Observer<List<YouTubeItem>?> { newYouTubeItems ->
                        updateYouTubeItems(
                            adapter = youTubeAdapter,
                            newYouTubeItems = newYouTubeItems
                        )
                    }
                    feature.id?.let { YouTubeFeedRepo.startObservingSortedYouTubeItemsForFeature(youTubeObserver, it) }
                    this.youTubeObserver = youTubeObserver
                }
            }
            Startup.FeatureType.STATIONS -> {
                // The other-stations list is fetched once, and both the list and its size are
                // passed from that single snapshot.
                AppContentManager.getOtherStations().let {
                    StationsAdapter(
                        context,
                        lifecycleOwner,
                        theme,
                        it,
                        callback,
                        it.size
                    )
                }
            }
            Startup.FeatureType.ADVERT_INTERNAL -> {
                // Gives null, and therefore no adapter, when there is no home feature or it has no
                // MPU advert. The advert is the only content data passed in.
                AppContentManager.getHomeFeature()
                    ?.getAdvertByType(Startup.AdvertType.MPU)
                    ?.let { advert ->
                        VeltaRioAdvertAdapter(
                            context,
                            lifecycleOwner,
                            advert
                        )
                    }
            }
            Startup.FeatureType.CATCHUP -> {
                // Built from ScheduleFeedRepo.recentCatchupEpisodes without registering an
                // observer, so stopObserving only releases it.
                CatchupAdapter(
                    context,
                    lifecycleOwner,
                    theme,
                    ScheduleFeedRepo.recentCatchupEpisodes,
                    feature,
                    callback
                )
            }
            Startup.FeatureType.SOCIAL_BELT -> {
                // Takes the belt items as they are returned at this moment, with no theme or
                // feature, and no observer is registered.
                SocialBeltAdapter(
                    context,
                    lifecycleOwner,
                    SocialBeltRepo.socialBeltItems(),
                    callback
                )
            }
            else -> {
                // Feature types not listed here get no adapter, and the caller receives null.
                null
            }
        }

        return adapter
    }

    /**
     * Every update helper turns a null emission into an empty list, so a null value from a feed
     * empties the shown items instead of passing null to the adapter.
     */
    private fun updateSocialItems(adapter: SocialAdapter, socialItems: List<SocialItem>?) {
        adapter.submitItems(socialItems ?: emptyList())
    }

    private fun updateSortedNewsItems(adapter: NewsAdapter, newsItems: List<NewsItem>?) {
        adapter.submitItems(newsItems ?: emptyList())
    }

    private fun updateRecentlyPlayed(
        adapter: VeltaRioTrackAdapter,
        tracks: List<NowPlaying>?
    ) {
        // Track lists go through updateTracks, the only helper not using submitItems or
        // submitList.
        adapter.updateTracks(tracks ?: emptyList())
    }

    private fun updateOnDemandItems(adapter: VeltaRioAdapter, onDemandItems: List<ODItem>?) {
        // Only the flat on-demand adapter is updated with submitList.
        adapter.submitList(onDemandItems ?: emptyList())
    }

    private fun updateYouTubeItems(adapter: YouTubeAdapter, newYouTubeItems: List<YouTubeItem>?) {
        adapter.submitItems(newYouTubeItems.orEmpty())
    }

    private fun updateScheduleItems(adapter: ScheduleAdapter, itemList: List<Episode>?) {
        adapter.submitItems(itemList ?: emptyList())
    }
}
