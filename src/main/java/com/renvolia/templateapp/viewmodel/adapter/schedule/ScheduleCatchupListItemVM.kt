/*
 * Prepares one catch-up schedule row. bind passes the episode, its sibling list and the feature to
 * a lazily created ScheduleEpisodeVM, derives an overlay colour from the primary colour and the
 * style opacity, and formats the row's date-time text. style and strings are lateinit and must be
 * set before bind, since episodeViewModel reads both when it is created.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import theme.ThemeColor
import player.PlayerHolder
import android.graphics.Color
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.getDateTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel
import app.framework.extensions.ColorParser
import app.content.AppContentManager
import app.content.LazyViewModel
import kotlin.math.roundToInt

/**
 * Schedule catchup list view model
 */
@Suppress("MemberVisibilityCanBePrivate")
class ScheduleCatchupListItemVM : BaseViewModel<Any>() {

    // Style
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    // Child episode view model
    val episodeViewModel: ScheduleEpisodeVM by LazyViewModel(this, ScheduleEpisodeVM::class) {
        ScheduleEpisodeVM(style, strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty()), PlayerHolder.controller)
    }

    // Episode
    private var episode: Episode? = null
    var dateTime : String? = null
        private set
    private var overlayColor: Int? = null

    /**
     * Bind the schedule episode view model
     *
     * @param episode The episode itself
     */
    fun bind(episode: Episode, episodes: List<Episode>, feature: Startup.Station.Feature) {
        this.episode = episode

        episodeViewModel.bind(episode, episodes, feature)

        // Work out overlay colour
        val opacity = ((style.nowPlayingOverlayOpacity?.times(255)?.roundToInt()) ?: 0)
        overlayColor = AppContentManager.getPrimaryColor()?.let {
            val primary = ColorParser.parse(it)
            Color.argb(opacity, Color.red(primary), Color.green(primary), Color.blue(primary))
        }

        // Date time
        dateTime = episode.getDateTime(strings)
    }
}
