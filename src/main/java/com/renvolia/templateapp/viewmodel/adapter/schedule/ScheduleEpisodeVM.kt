/*
 * Drives one schedule episode cell. bind stores the episode and feature, fills the display fields,
 * sets lockedLiveData from the feature's login rule and starts a child PlayerViewModel with the
 * episode and its list. An observer registered forever on the login-state LiveData in bind keeps
 * the lock current until onCleared removes it, so the model must be cleared to release it. play
 * checks the lock again against the current login state and either asks for login or starts
 * playback.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.player.ui.PlayerViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel
import login.LoginFlow as LoginManager
import player.PlayerController
import app.content.AppContentManager
import app.content.LazyViewModel

/**
 * Schedule episode view model
 */
@Suppress("MemberVisibilityCanBePrivate")
class ScheduleEpisodeVM(
    private val style: Styles.Style,
    private val strings: Languages.Language.Strings,
    val primaryColor: ThemeColor,
    private val player: PlayerController
) : BaseViewModel<Any>() {

    // Child player view model
    val playerViewModel: PlayerViewModel by LazyViewModel(this, PlayerViewModel::class)

    // Episode
    var episode: Episode? = null
        private set
    var timeText : String? = null
        private set
    var dayText: String? = null
        private set
    var accentColor: Int? = null
        private set
    /**
     * Before bind the feature is null, so login changes leave the lock value untouched.
     */
    private val loginObserver = Observer<Boolean> { isLoggedIn ->
        lockedLiveData.value = feature?.shouldLockForLoginState(isLoggedIn) ?: lockedLiveData.value
    }
    private var loginSource: MutableLiveData<Boolean>? = null
    private var feature: Startup.Station.Feature? = null
    var lockedLiveData = MutableLiveData<Boolean>()
        private set

    /**
     * Bind the schedule episode view model
     *
     * @param scheduleEpisode The episode itself
     */
    fun bind(scheduleEpisode: Episode, episodes: List<Episode>, feature: Startup.Station.Feature) {
        this.episode = scheduleEpisode
        this.feature = feature
        dayText = AppContentManager.getDefaultImageUrl(Startup.FeatureType.SCHEDULE)
        accentColor = AppContentManager.getFeatureImageResId(Startup.FeatureType.SCHEDULE)
        lockedLiveData.value = feature.shouldLockForLoginState(LoginManager.isLoggedIn())
        val liveData = LoginManager.loginStateLiveData()
        liveData.observeForever(loginObserver)
        loginSource = liveData

        playerViewModel.initialize(scheduleEpisode, episodes, player)

        timeText = scheduleEpisode.getTime()
    }

    /**
     * Request episode start playing automatically
     */
    fun play() {
        // The lock is recomputed from the live login state rather than read from lockedLiveData.
        // With no feature bound, the episode counts as unlocked and playback is attempted.
        val locked = feature?.shouldLockForLoginState(LoginManager.isLoggedIn()) ?: false
        if (locked) {
            LoginManager.showLogin(false)
        } else {
            playerViewModel.retryOrPlay()
        }
    }

    override fun onCleared() {
        super.onCleared()
        loginSource?.removeObserver(loginObserver)
    }
}
