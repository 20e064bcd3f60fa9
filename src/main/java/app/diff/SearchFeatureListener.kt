/*
 * Combines the item callbacks of the track, on-demand, page, YouTube, news and item adapters into
 * one listener type, and adds hooks for choosing a station feature and for refreshing.
 */
package app.diff

import app.veltario.VeltaRioAdapter
import veltario.ui.VeltaRioTrackAdapter
import app.news.NewsAdapter.NewsActionCallback
import app.ondemand.items.OnDemandItemAdapter.OnDemandItemCallback
import app.page.PageAdapter.PageActionCallback
import app.youtube.YouTubeAdapter.YouTubeActionCallback
import com.renvolia.templateapp.core.startup.Startup

interface SearchFeatureListener : VeltaRioTrackAdapter.TrackActionListener,
    OnDemandItemCallback,
    PageActionCallback,
    YouTubeActionCallback,
    NewsActionCallback,
    VeltaRioAdapter.ItemActionCallback {

    /**
     * The feature passed here may be null.
     */
    fun onFeatureSelected(feature: Startup.Station.Feature?)
    fun onRefresh()

}
