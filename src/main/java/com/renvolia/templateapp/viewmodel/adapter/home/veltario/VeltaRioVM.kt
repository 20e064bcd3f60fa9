/*
 * Backs one home-screen feature block. bind records the feature and its layout and derives two
 * visibility flags from the feature type, while each HomeFeatureListener method is passed one to
 * one to the attached Listener. selectFeature reports the whole feature through openFeature. A
 * Disposable handed over through setDisposer is kept until release, which disposes it after the
 * base release. Style, strings and primary colour default to the app-wide values.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.ui.binding.HomeFeatureListener
import app.disposable.Disposable as Disposable2
import theme.ThemeColor
import app.content.AppContentManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.core.viewmodel.BaseViewModel
import social.SocialProfile
import veltario.model.BeltAction
import veltario.model.BeltItem
import actions.DialAction
import actions.Email
import app.transitions.PlayerSource

/**
 * The defaults are read only when the instance is made, so reassigning those app-wide values
 * afterwards does not reach an existing instance.
 */
class VeltaRioVM(
    val style: Styles.Style = AppContentManager.style,
    val strings: Languages.Language.Strings = LanguagesFeedRepo.strings,
    val primaryColor: ThemeColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
) : BaseViewModel<VeltaRioVM.Listener>(), HomeFeatureListener {

    var feature: Startup.Station.Feature? = null
        private set
    var layout: Startup.LayoutType? = null
        private set
    val nonWebFeature = MutableLiveData<Boolean>()
    val nonSocialFeature = MutableLiveData<Boolean>()
    /**
     * Only the most recent disposer from setDisposer is held, and release disposes it.
     */
    private var disposer: Disposable2? = null

    /**
     * Each HomeFeatureListener call below is forwarded unchanged to the Listener, and is silently
     * dropped when no Listener is attached.
     */
    override fun openStation(station: Startup.Station, playerSource: PlayerSource?) {
        viewCallbacks?.openStation(station, playerSource)
    }

    override fun openNews(item: NewsItem) {
        viewCallbacks?.openNews(item)
    }

    override fun openTrack(track: TrackType) {
        viewCallbacks?.openTrack(track)
    }

    override fun openYouTube(youTubeItem: YouTubeItem) {
        viewCallbacks?.openYouTube(youTubeItem)
    }

    override fun openSocialProfile(socialProfile: SocialProfile) {
        viewCallbacks?.openSocialProfile(socialProfile)
    }

    override fun openFeed(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        viewCallbacks?.openFeed(channel, feature)
    }

    override fun openEpisode(item: Episode) {
        viewCallbacks?.openEpisode(item)
    }

    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
        viewCallbacks?.showMetadata(metadata, actions)
    }

    override fun openUrl(url: String) {
        viewCallbacks?.openUrl(url)
    }

    override fun setDisposer(disposer: Disposable2) {
        this.disposer = disposer
    }

    override fun openLink(link: Startup.Station.Link, feature: Startup.Station.Feature) {
        viewCallbacks?.openLink(link, feature)
    }

    override fun dialTelephone(telephone: DialAction) {
        viewCallbacks?.dialTelephone(telephone)
    }

    override fun openSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature) {
        viewCallbacks?.openSocialItem(socialItem, feature)
    }

    override fun openEmail(email: Email) {
        viewCallbacks?.openEmail(email)
    }

    override fun messageTelephone(telephone: DialAction) {
        viewCallbacks?.messageTelephone(telephone)
    }

    /**
     * Receives each forwarded HomeFeatureListener action, plus openFeature, which in this class
     * only selectFeature sends.
     */
    interface Listener : BaseViewModel.ViewCallbacks<VeltaRioVM> {
        fun openStation(station: Startup.Station, playerSource: PlayerSource?)
        fun openNews(item: NewsItem)
        fun openTrack(track: TrackType)
        fun openYouTube(youTubeItem: YouTubeItem)
        fun openFeature(feature: Startup.Station.Feature)
        fun openSocialProfile(socialProfile: SocialProfile)
        fun openFeed(item: Startup.Station.Feed, feature: Startup.Station.Feature)
        fun openEpisode(item: Episode)
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
        fun openUrl(url: String)
        fun openLink(link: Startup.Station.Link, feature: Startup.Station.Feature)
        fun dialTelephone(telephone: DialAction)
        fun messageTelephone(tel: DialAction)
        fun openSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature)
        fun openEmail(email: Email)
    }

    fun bind(layout: Startup.LayoutType, feature: Startup.Station.Feature) {
        this.feature = feature
        this.layout = layout
        // Example: a WEB feature gives nonWebFeature false and nonSocialFeature true. A
        // SOCIAL_BELT or ADVERT_INTERNAL feature gives nonWebFeature true and nonSocialFeature
        // false. Any other type gives true for both.
        this.nonWebFeature.value = feature.type != Startup.FeatureType.WEB
        this.nonSocialFeature.value = feature.type != Startup.FeatureType.SOCIAL_BELT &&
                feature.type != Startup.FeatureType.ADVERT_INTERNAL
    }

    fun selectFeature() {
        // Does nothing before bind, or without a Listener.
        feature?.let { viewCallbacks?.openFeature(it) }
    }

    override fun release() {
        super.release()
        disposer?.dispose()
        // Clearing the field makes a second release skip the dispose call.
        disposer = null
    }
}
