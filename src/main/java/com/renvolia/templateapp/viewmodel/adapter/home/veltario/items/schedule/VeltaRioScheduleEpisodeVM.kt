/*
 * Backs one schedule episode row on the home screen. bind keeps the episode and the layout type
 * and hands the episode, as a one-item playlist, to a lazily built schedule episode view model. A
 * click forwards the kept episode to the listening view.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule

import app.content.AppContentManager
import theme.ThemeColor
import player.PlayerHolder
import app.content.LazyViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM
import collections.CollectionUtils2
import app.core.viewmodel.BaseViewModel

class VeltaRioScheduleEpisodeVM : BaseViewModel<VeltaRioScheduleEpisodeVM.ScheduleEpisodeListener>() {

    interface ScheduleEpisodeListener : BaseViewModel.ViewCallbacks<VeltaRioScheduleEpisodeVM> {
        fun onEpisodeSelected(episode: Episode)
    }

    // region Accessors
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    // lazy view models
    val scheduleEpisodeVm by LazyViewModel(this, ScheduleEpisodeVM::class) {
        // The factory reads style and strings, so both lateinit fields must be set before the
        // first bind, which is the first access.
        ScheduleEpisodeVM(style, strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty()), PlayerHolder.controller)
    }

    private var layoutType: Startup.LayoutType? = null

    private var episode: Episode? = null

    fun onClicked() {
        // Does nothing until bind has stored an episode.
        episode?.let { getView()?.onEpisodeSelected(it) }
    }


    fun bind(theme: Startup.LayoutType, scheduleEpisode: Episode, feature: Startup.Station.Feature) {
        episode = scheduleEpisode

        scheduleEpisodeVm.bind(scheduleEpisode, CollectionUtils2.singleItemList(scheduleEpisode), feature)

        layoutType = theme
    }
}
