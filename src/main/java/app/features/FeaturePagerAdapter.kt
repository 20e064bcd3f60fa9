/*
 * Maps each entry of a feature list to one page fragment for a ViewPager2 backed by
 * FragmentStateAdapter. The page count is the list size, and each position indexes the list
 * directly. The feature's type picks the fragment class. RSS, ON_DEMAND and YOUTUBE pages also
 * receive the feature id, and RSS and ON_DEMAND may receive a feed id as well. Any type not
 * matched falls back to Home2Fragment.
 */
package app.features

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.news.feed.NewsFeedFragment
import app.ondemand.channels.OnDemandChannelsFragment
import app.ondemand2.OnDemandFragment
import app.sleeptimer.SleepTimerFragment
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import compare.isIntGreaterThan
import ui.home2.Home2Fragment
import ui.youtube.YouTubeFragment
import app.track.TrackFragment
import app.social.SocialFragment
import app.otherapps.OtherAppsFragment
import app.recordaudio.RecordAudioFragment
import app.stations.StationsFragment
import app.contact.ContactFragment
import app.favourites.FavouritesFragment

class FeaturePagerAdapter(frag: Fragment, private val features: List<Startup.Station.Feature>) :
    FragmentStateAdapter(frag) {

    /**
     * The pager asks only for positions from 0 to size minus one, so the features[position]
     * lookups below stay in range.
     */
    override fun getItemCount(): Int = features.size

    override fun createFragment(position: Int): Fragment {
        return when (features[position].type) {
            FeatureType.HOME2   -> Home2Fragment()
            FeatureType.TRACK   -> TrackFragment()
            FeatureType.SOCIAL  -> SocialFragment()
            FeatureType.RSS -> {
                // Only the first feed is used. With feeds [a, b], the fragment gets a's id. Null
                // or empty feeds give a null feed id.
                var newsFeed = if (!features[position].feeds.isNullOrEmpty()) {
                    features[position].feeds?.firstOrNull()
                } else {
                    null
                }
                NewsFeedFragment.create(features[position].id, newsFeed?.id)
            }
            FeatureType.ON_DEMAND -> {
                val feeds = features[position].feeds
                // The count of feeds picks the page. If the isIntGreaterThan check against 1
                // passes, a channel list opens for the feature. Otherwise, exactly one feed opens
                // that feed directly.
                when {
                    feeds != null && feeds.size.isIntGreaterThan(1) -> {
                        OnDemandChannelsFragment.newInstance(features[position].id)
                    }
                    // When feeds is null, size is null and does not equal 1, so the else branch
                    // runs. An empty list also ends there.
                    feeds?.size == 1 -> {
                        var onDemandName = features[position].feeds?.firstOrNull()?.id
                        OnDemandFragment.newInstance(features[position].id, onDemandName)
                    }
                    else -> {
                        // This is the no-argument fragment: neither a feature id nor a feed id is
                        // passed.
                        OnDemandFragment()
                    }
                }
            }
            FeatureType.YOUTUBE -> {
                YouTubeFragment.newInstance(features[position].id)
            }
            FeatureType.OTHER_APPS -> {
                OtherAppsFragment()
            }
            FeatureType.RECORD_AUDIO -> {
                RecordAudioFragment()
            }
            FeatureType.SLEEP_TIMER -> {
                SleepTimerFragment()
            }
            FeatureType.STATIONS -> {
                StationsFragment()
            }
            FeatureType.CONTACT -> {
                ContactFragment()
            }
            FeatureType.FAVOURITES -> {
                FavouritesFragment()
            }
            else -> {
                Home2Fragment()
            }
        }
    }

    fun refresh() {

    }
}
