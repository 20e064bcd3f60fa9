/*
 * Backs one catch-up episode row. bind stores the episode and hands it, as a one-item playlist, to
 * a lazily created schedule episode view model. It then builds a subtitle from the episode's
 * formatted start date and that model's time text. A click reports the stored episode to the
 * listening view.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup

import theme.ThemeColor
import player.PlayerHolder
import app.content.AppContentManager
import app.content.LazyViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM
import dates.DateFormatter
import dates.DateParser
import collections.CollectionUtils2
import app.core.viewmodel.BaseViewModel
import java.util.Locale

class VeltaRioCatchupItemVM : BaseViewModel<VeltaRioCatchupItemVM.CatchupEpisodeListener>() {

    interface CatchupEpisodeListener : BaseViewModel.ViewCallbacks<VeltaRioCatchupItemVM> {
        fun onEpisodeSelected(episode: Episode)
    }

    // lazy view models
    val scheduleEpisodeVm by LazyViewModel(this, ScheduleEpisodeVM::class) {
        // The factory runs on first access and reads style and strings, so both lateinit fields
        // must be set before bind first touches this model, or the reads throw.
        ScheduleEpisodeVM(style, strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty()), PlayerHolder.controller)
    }

    private var episode: Episode? = null

    var subtitle: String? = null
        private set

    // region Accessors
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    fun bind(item: Episode, feature: Startup.Station.Feature) {

        // save a reference to the episode
        episode = item

        // bind item
        scheduleEpisodeVm.bind(item, CollectionUtils2.singleItemList(item), feature)

        val startTimeString = item.startTime

        // A missing start time skips parsing, and the date part is then left out of the subtitle.
        val startTime = if (startTimeString != null) DateParser.parse(startTimeString) else null

        val formattedStartTime = startTime?.let {
            val currentLocale = Locale.forLanguageTag(AppContentManager.getLanguageCode())
            DateFormatter.format(it, currentLocale, "EEE dd MMM")
        }
        // timeText is read after the child bind above, so it belongs to this episode. Nulls are
        // dropped before joining, so a missing date leaves only the time text, and with neither
        // the subtitle is an empty string.
        subtitle = listOfNotNull(formattedStartTime, scheduleEpisodeVm.timeText).joinToString(", ")

    }

    fun onEpisodeClicked() {
        // Does nothing before bind has stored an episode or while no view is attached.
        episode?.let { getView()?.onEpisodeSelected(it) }
    }

}
