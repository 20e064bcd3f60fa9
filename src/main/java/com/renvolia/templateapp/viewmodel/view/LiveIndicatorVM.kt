/*
 * Exposes a live flag that is true only when the player's current source or latest state event has
 * type IP_OD, and turns an indicator tap into playback of the current station. The player must be
 * assigned before updateLiveState, onIndicatorClicked or onCleared, since it is lateinit.
 * updateLiveState sets the first value and registers for player events, which then keep the flag
 * updated until onCleared unregisters.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import theme.ThemeColor
import com.renvolia.templateapp.core.languages.Languages
import app.content.AppContentManager
import player.PlayerController
import player.PlayerEventType
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent

class LiveIndicatorVM : BaseViewModel<LiveIndicatorVM.LiveIndicatorListener>(), PlayerServiceListener {

    lateinit var player: PlayerController
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    val liveState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    fun updateLiveState() {
        // A missing current source gives false.
        liveState.value = player.currentSource?.let {
            it.eventType == PlayerEventType.IP_OD
        } ?: false
        player.addListener(this)
    }

    fun onIndicatorClicked() {
        // The view callback fires even when there is no current station to play.
        AppContentManager.getCurrentStation()?.let { player.play(it) }
        getViewCallbacks()?.onIndicatorTapped()
    }

    override fun onCleared() {
        super.onCleared()
        player.removeListener(this)
    }

    override fun onServiceChanged(playerService: PlayerService?) {
        // Empty
    }

    override fun onPlayerStateChanged(evt: PlayerStateEvent?) {
        // postValue lets player events arrive on any thread; a null event yields false.
        liveState.postValue(evt?.let { it.eventType == PlayerEventType.IP_OD } ?: false)
    }

    interface LiveIndicatorListener : BaseViewModel.ViewCallbacks<LiveIndicatorVM> {
        fun onIndicatorTapped()
    }

}
