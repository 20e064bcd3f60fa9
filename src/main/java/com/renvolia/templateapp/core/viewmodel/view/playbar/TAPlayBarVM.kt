/*
 * Feeds the play bar's now-playing view model from the app's current detail. bindNowPlaying seeds
 * it with the detail present now, then subscribes so that each later ScheduleChange updates the
 * title, subtitle and artwork. Artwork comes from the change itself only when the tracks feed has
 * a current track or the schedule has a current show; otherwise the current station's lock-screen
 * logo is shown. player must be set before bindNowPlaying, and the subscription ends in onCleared.
 */
package com.renvolia.templateapp.core.viewmodel.view.playbar

import androidx.lifecycle.Observer
import icons.StationIcon
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel
import app.nowplaying.NowPlayingViewModel
import player.PlayerController
import player.ScheduleChange
import app.content.AppContentManager
import app.content.LazyViewModel

class TAPlayBarVM : BaseViewModel<Any>() {

    /**
     * Set from outside; reading one before assignment throws. Of these, only player is read here,
     * in bindNowPlaying.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var player: PlayerController
    lateinit var themeColor: ThemeColor

    val viewModel: NowPlayingViewModel by LazyViewModel(this, NowPlayingViewModel::class)

    /**
     * Kept in a field so the same instance can be passed to removeDetailObserver in onCleared.
     */
    private val playbackObserver: Observer<ScheduleChange?> = Observer {
        updateNowPlaying(it)
    }

    private fun updateNowPlaying(scheduleChange: ScheduleChange?) {
        // set the title and subtitle
        viewModel.setTitle(
            scheduleChange?.title ?: "",
            scheduleChange?.subTitle ?: ""
        )
        // set the art image, falling back to the station logo when nothing is on
        val currentNowPlaying = TracksFeedRepo.getCurrentNowPlaying()
        // Example: no current track and no current show means the station logo is used, even when
        // scheduleChange carries an imageUrl.
        if (currentNowPlaying != null || ScheduleFeedRepo.currentShow != null) {
            viewModel.setArtImage(
                (scheduleChange?.imageUrl ?: ""), scheduleChange?.errorImageUrl, scheduleChange?.errorImageRes
            )
        } else {
            // With no current station, the art image is left as it was.
            AppContentManager.getCurrentStation()?.let {
                viewModel.setArtImage(
                    it.lockScreenLogoUrl ?: "", artErrorRes = it.stationId?.let { it1 ->
                        StationIcon(
                            it1
                        ).resolve()
                    }
                )
            }
        }
    }

    fun bindNowPlaying() {
        AppContentManager.addDetailObserver(playbackObserver)
        // Seeds the view model from the detail present now, so the bar has content before the
        // first change arrives; null text fields become empty strings.
        AppContentManager.currentDetail.let { detail ->
            viewModel.init(
                title = detail.title ?: "",
                subTitle = detail.subTitle ?: "",
                artImageUrl = detail.imageUrl ?: "",
                artImageErrorUrl = detail.errorImageUrl ?: "",
                artImageErrorRes = detail.errorImageRes,
                player = player
            )
        }
    }

    public override fun onCleared() {
        super.onCleared()
        // Without this, the observer, which calls into this view model, would stay registered
        // after the view model is cleared.
        AppContentManager.removeDetailObserver(playbackObserver)
    }

}
