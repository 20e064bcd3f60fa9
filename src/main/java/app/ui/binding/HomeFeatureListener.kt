/*
 * Gathers the listener interfaces of the home-feature adapters, plus Disposable, into one type
 * that FeatureAdapterBinder hands to most of the adapters it builds. Four track-belt callbacks get
 * default bodies that forward to methods declared here under other names, so an implementer writes
 * openTrack, dialTelephone, messageTelephone and openEmail instead.
 */
package app.ui.binding

import catchup.CatchupAdapter
import veltario.ui.VeltaRioTrackAdapter
import app.disposable.Disposable
import actions.DialAction
import actions.Email
import com.renvolia.templateapp.core.tracks.TrackType
import veltario.model.BeltAction
import veltario.model.BeltItem
import news.NewsAdapter
import schedule.ScheduleAdapter
import series.SeriesAdapter
import social.SocialAdapter
import socialbelt.SocialBeltAdapter
import stations.StationsAdapter
import web.WebAdapter
import youtube.YouTubeAdapter

interface HomeFeatureListener
    : VeltaRioTrackAdapter.TrackActionListener,
    CatchupAdapter.CatchupListener,
    ScheduleAdapter.ScheduleListener,
    NewsAdapter.NewsListener,
    StationsAdapter.StationsListener,
    YouTubeAdapter.YouTubeListener,
    WebAdapter.WebListener,
    SocialBeltAdapter.SocialBeltListener,
    SocialAdapter.SocialListener,
    SeriesAdapter.SeriesListener,
    Disposable {

    // The track belt's taps and actions, under the names the belts' view model takes them by.
    fun openTrack(track: TrackType)
    fun dialTelephone(telephone: DialAction)
    fun messageTelephone(telephone: DialAction)
    fun openEmail(email: Email)
    // Because these four already have bodies, implementers only need to supply the renamed
    // methods. Overriding onTrackClick again would bypass openTrack.
    override fun onTrackClick(track: TrackType) = openTrack(track)
    override fun dialPhone(telephone: DialAction) = dialTelephone(telephone)
    override fun sendSms(telephone: DialAction) = messageTelephone(telephone)
    override fun showEmail(email: Email) = openEmail(email)
    // This method is left without a body, so every implementer still has to provide it.
    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
}
