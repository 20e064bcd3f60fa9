/*
 * Backs one entry of the play bar, reading title, description, subtitle and on-demand status from
 * the bound entry's service each time they are asked for. bind must run first; before it every
 * getter gives null or false. Selecting an item either reports a station through a callback or
 * starts playback at that service's position in the entry's playlist. expanded holds the row's
 * open state for the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.playbar

import androidx.lifecycle.MutableLiveData
import app.playlist.PlaylistEntry
import player.PlayerHolder
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import dates.DateFormatter
import dates.DateParser
import app.core.viewmodel.BaseViewModel
import logging.Logger

class PlayBarItemVM : BaseViewModel<PlayBarItemVM.PlayBarActions>() {

    // Play bar
    var playBarItem: PlaylistEntry? = null
        private set
    var playBar: PhoneAndTabletPlayBarVM? = null
        private set
    lateinit var strings: Languages.Language.Strings
    val expanded = MutableLiveData<Boolean>()

    interface PlayBarActions : ViewCallbacks<PlayBarItemVM> {
        fun onStationSelected(station: Startup.Station)
        fun onPlay()
    }

    fun bind(playBarItem: PlaylistEntry?, playBar: PhoneAndTabletPlayBarVM?) {
        this.playBarItem = playBarItem
        this.playBar = playBar
    }

    fun selectItem() {
        // A null service does nothing, and a station is handed to the callback rather than played
        // here. Any other service plays from its playlist index, while -1 (no playlist, or the
        // service is not in it) only logs a warning.
        when(val service = playBarItem?.service) {
            null -> {}
            is Startup.Station -> {
                callbacks?.onStationSelected(service)
            }
            else -> {
                val index: Int = playBarItem?.playlist?.indexOf(service) ?: -1
                if (index >= 0) {
                    playBarItem?.playlist?.let { PlayerHolder.play(it, index) }
                } else {
                    Logger.warn(service, "Could not find play bar item service")
                }
            }
        }
    }

    val title: String?
        get() = playBarItem?.service?.title

    val description: String?
        get() = playBarItem?.service?.description

    val subtitle: String?
        get() {
            // A missing or unparsable publish date yields null, not the raw string.
            return when(val service = playBarItem?.service) {
                is Startup.Station -> {
                    service.description
                }
                is ODItem -> {
                    service.publishDate?.let {
                        DateParser.parse(it)?.let { date ->
                            DateFormatter.format(date, pattern = "d MMM yyyy")
                        }
                    }
                }
                is Episode -> {
                    service.programmeDate
                }
                else -> {
                    null
                }
            }
        }

    val isOnDemand: Boolean
        get() {
            return when(playBarItem?.service) {
                is ODItem -> true
                is Episode -> true
                else -> false
            }
        }

    override fun onCleared() {
        expanded.value = false
        super.onCleared()
    }

    fun play() {
        callbacks?.onPlay()
    }

    fun toggleExpanded() {
        // A null state counts as expanded, so the first toggle gives false; after that each call
        // flips it from false to true and back.
        expanded.value = !(expanded.value ?: true)
    }
}
