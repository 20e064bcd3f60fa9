/*
 * Merges the action listeners of the track, station, RSS, on-demand, YouTube and episode adapters
 * with contact actions, so one object can serve as any FeatureBinder adapter's callback.
 */
package app.diff

import app.actions.ContactActionCallback
import app.veltario.VeltaRioAdapter.ItemActionCallback
import app.od.OdAdapter.OdActionListener
import app.rss.RssAdapter.RSSActionListener
import app.stations.StationsAdapter.StationActionListener
import veltario.ui.VeltaRioTrackAdapter.TrackActionListener
import app.youtube.YouTubeAdapter.YouTubeActionListener

interface SearchListener
    : TrackActionListener,
    StationActionListener,
    RSSActionListener,
    OdActionListener,
    YouTubeActionListener,
    ItemActionCallback,
    ContactActionCallback
{

}
