/*
 * Wraps a nested TrackItemVM for one track row. bind passes the layout, now-playing data, player
 * service and adapter position to it and registers this object as its listener. Each track action
 * the nested model reports comes back through onTrackAction and goes on unchanged to this object's
 * TrackListener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks

import theme.ThemeColor
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import app.ui.binding.ItemAction
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM
import app.content.LazyViewModel
import player.PlayerService

class VeltaRioTrackItemVM : BaseViewModel<VeltaRioTrackItemVM.TrackListener>(),
        TrackItemVM.TrackItemActions {

    interface TrackListener : ViewCallbacks<VeltaRioTrackItemVM> {
        fun onTrackSelected(type: ItemAction, track: TrackType)
    }

    @get:JvmName("trackVMProperty")
    private val trackVM by LazyViewModel<TrackItemVM>(this, TrackItemVM::class) {
        // The nested model is built with the shared style, the strings from LanguagesFeedRepo and
        // a ThemeColor made from the primary color; orEmpty turns a missing color into an empty
        // string.
        TrackItemVM(AppContentManager.style, LanguagesFeedRepo.strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty()))
    }

    lateinit var strings: Strings

/* Binding
================================================================================================= */

    fun bind(theme: LayoutType, track: NowPlaying, playableItem: PlayerService, position: Int) {
        // The adapter position passed in is given to the nested track view model as advertPosition.
        trackVM.bind(theme, track, playableItem, advertPosition = position)
        trackVM.setCallbacks(this)
    }

/* Actions
================================================================================================= */

    override fun onTrackAction(type: ItemAction, track: TrackType) {
        // If no listener is registered, the action is dropped.
        getCallbacks()?.onTrackSelected(type, track)
    }

/* Getters / Setters
================================================================================================= */

    fun getTrackVM(): TrackItemVM {
        return trackVM
    }

/* Internals
================================================================================================= */

    override fun onCleared() {
        super.onCleared()
    }

}
