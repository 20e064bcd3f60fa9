/*
 * Holds the display data for one on-demand channel row. bind copies the feed's thumbnail, title
 * and description, counts its stored episodes, reads a saved count for the current station and
 * sets lockedLiveData from the feature's login rule. An observer registered forever on the
 * login-state LiveData keeps that lock current until onCleared removes it, so the model must be
 * cleared to stop receiving login changes. The onChannelBound callback fires last, once every
 * field is filled.
 */
package com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ondemand.OnDemandUrlBuilder
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel
import login.LoginFlow as LoginManager
import app.content.AppContentManager

/**
 * On Demand channel item view view model
 */
class ODChannelItemViewVM(
    val style: Styles.Style,
    val strings: Languages.Language.Strings
) : BaseViewModel<ODChannelItemViewVM.ViewActions>() {

    // Channel details
    var thumbnailUrl: String? = null
        private set
    var title: String? = null
        private set
    var description: String? = null
        private set
    lateinit var primaryColor: ThemeColor
    var episodesText: String? = null
        private set
    var hasEpisodes: Boolean = false
        private set
    /**
     * Recomputes the lock from the bound feature on each login change; before bind the feature is
     * null and the current value is kept.
     */
    private val loginObserver = Observer<Boolean> { isLoggedIn ->
        lockedLiveData.value = feature?.shouldLockForLoginState(isLoggedIn) ?: lockedLiveData.value
    }
    private var loginSource: MutableLiveData<Boolean>? = null
    var lockedLiveData = MutableLiveData<Boolean>()
        private set
    var savedCount: Int? = null
        private set

    private var channel: Startup.Station.Feed? = null
    private var feature: Startup.Station.Feature? = null

    /**
     * Bind the On Demand channel item view model
     *
     * @param channel The channel itself
     */
    fun bind(feature: Startup.Station.Feature, channel: Startup.Station.Feed) {
        this.channel = channel
        this.feature = feature
        thumbnailUrl = channel.thumbnailImageUrl
        title = channel.title
        description = channel.description
        val featureId = feature.id
        val feedId = channel.id
        // Episodes are looked up only when both ids exist; otherwise the count is 0, so a feed
        // without an id shows "0 " plus the episodes label and hasEpisodes is false.
        val episodes = if (featureId != null && feedId != null) ODFeedRepo.getODItemsForId(featureId, feedId) else null
        val episodesCount = episodes?.size ?: 0
        episodesText = "$episodesCount ${strings.podcasts_channel_list_episodes}"
        hasEpisodes = episodesCount > 0
        lockedLiveData.value = feature.shouldLockForLoginState(LoginManager.isLoggedIn())
        val liveData = LoginManager.loginStateLiveData()
        liveData.observeForever(loginObserver)
        loginSource = liveData
        val stationId = AppContentManager.getCurrentStation()?.stationId
        // savedCount is written only when the station, feature and feed ids are all present;
        // otherwise it keeps its earlier value, which is null before any bind.
        if (stationId != null && featureId != null && feedId != null) {
            savedCount = OnDemandUrlBuilder(stationId, featureId, feedId).countList()
        }
        callbacks?.onChannelBound(this)
    }

    override fun onCleared() {
        super.onCleared()
        loginSource?.removeObserver(loginObserver)
    }

    interface ViewActions : BaseViewModel.ViewCallbacks<ODChannelItemViewVM> {
        fun onChannelBound(viewModel: ODChannelItemViewVM) {}
    }
}
