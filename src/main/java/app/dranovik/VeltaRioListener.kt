package app.dranovik

import com.renvolia.templateapp.core.startup.Startup
import veltario.episodes.EpisodeBeltAdapter
import veltario.feeds.FeedBeltAdapter
import veltario.links.LinkBeltAdapter
import veltario.news.NewsBeltAdapter
import veltario.socialitems.SocialItemBeltAdapter
import veltario.socialprofiles.SocialProfileBeltAdapter
import veltario.stations.StationBeltAdapter
import veltario.ui.VeltaRioTrackAdapter
import veltario.youtube.YouTubeBeltAdapter

/**
 * Gathers the listener interfaces of every nested belt adapter, so one object can handle events
 * from all belt types shown by VeltaRioAdapter.
 */
interface VeltaRioListener :
    VeltaRioTrackAdapter.TrackActionListener,
    EpisodeBeltAdapter.EpisodeListener,
    FeedBeltAdapter.FeedListener,
    LinkBeltAdapter.LinkListener,
    NewsBeltAdapter.NewsListener,
    SocialItemBeltAdapter.SocialItemListener,
    SocialProfileBeltAdapter.SocialProfileListener,
    StationBeltAdapter.StationListener,
    YouTubeBeltAdapter.YouTubeListener {
    /**
     * Called for taps on a whole feature rather than on an item inside it.
     */
    fun onFeatureClick(feature: Startup.Station.Feature) = onFeature(feature)
    fun onFeature(feature: Startup.Station.Feature) {}
}
