/*
 * Prepares one schedule episode row. bind hands the episode to a child ScheduleEpisodeVM as a
 * one-item list, computes an overlay colour exposed through getOverlayColor, and initialises a
 * separate PlayerViewModel with the shared player controller. openEpisode reports the bound
 * episode to the onEpisodeOpen callback. style and strings must be set before bind, because the
 * child episode model is built from them on first access.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import theme.ThemeColor
import android.graphics.Color
import app.player.ui.PlayerViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel
import app.framework.extensions.ColorParser
import player.PlayerHolder
import app.content.AppContentManager
import app.content.LazyViewModel
import kotlin.math.roundToInt

/**
 * Schedule episode list view model
 */
class ScheduleEpisodeListItemVM : BaseViewModel<ScheduleEpisodeListItemVM.ScheduleItemActions>() {

    // Style
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    interface ScheduleItemActions : ViewCallbacks<ScheduleCatchupListItemVM> {
        fun onEpisodeOpen(episode : Episode)
    }

    // Child player view model
    val playerViewModel: PlayerViewModel by LazyViewModel(this, PlayerViewModel::class)
    val episodeViewModel: ScheduleEpisodeVM by LazyViewModel(this, ScheduleEpisodeVM::class) {
        ScheduleEpisodeVM(style, strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty()), PlayerHolder.controller)
    }

    private var episode: Episode? = null
    private var overlayColor: Int? = null
    fun getOverlayColor() = overlayColor

    /**
     * Bind the schedule episode view model
     *
     * @param episode The episode itself
     */
    fun bind(episode: Episode, feature: Startup.Station.Feature) {
        this.episode = episode

        episodeViewModel.bind(episode, listOf(episode), feature)
        // Work out overlay colour
        val opacity = ((style.nowPlayingOverlayOpacity?.times(255)?.roundToInt()) ?: 0)
        overlayColor = AppContentManager.getPrimaryColor()?.let {
            val primary = ColorParser.parse(it)
            Color.argb(opacity, Color.red(primary), Color.green(primary), Color.blue(primary))
        }

        playerViewModel.initialize(episode, player = PlayerHolder.controller)
    }

    /**
     * Open the episode by provide a callback with the episode itself
     */
    fun openEpisode() {
        val e = episode
        // Nothing is reported before bind, since episode is still null then.
        if (e != null) {
            callbacks?.onEpisodeOpen(e)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
