/*
 * Drives a toolbar: it holds the title and visibility as LiveData and wires in a child cast-player
 * view model and a live indicator child. The style, strings, primaryColor and player fields must
 * be assigned before initialize, which attaches the player, hooks up the live indicator and then
 * reports onAttached. Back taps, record taps and indicator taps are passed on to the
 * ToolbarListener view callbacks. The disposer received by the action listener is released in
 * onDestroy.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.cast.CastViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM
import app.content.LazyViewModel as ChildViewModelLazy
import controls.ToolbarActionListener
import app.disposable.Disposable as Disposer
import player.PlayerController
import theme.ThemeColor

class ToolbarViewVM : BaseViewModel<ToolbarViewVM.ToolbarListener>() {

    private var disposable: Disposer? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor
    /**
     * Must be set before initialize, because applyPlayer and observeLiveIndicator read it.
     */
    lateinit var player: PlayerController

    val title: MutableLiveData<String> = MutableLiveData()
    val visibility: MutableLiveData<Boolean> = MutableLiveData()

    val playerVM: CastViewModel by ChildViewModelLazy(this, CastViewModel::class)
    val liveIndicatorVM: LiveIndicatorVM by ChildViewModelLazy(this, LiveIndicatorVM::class)

    private var listener: ToolbarActionListener? = object : ToolbarActionListener {
        override fun onDisposerCreated(disposer: Disposer) {
            disposable = disposer
        }

        override fun onBackClicked() {
            getViewCallbacks()?.onBackPressed()
        }
    }

    private fun observeLiveIndicator() {
        // The indicator watches the toolbar's player.
        liveIndicatorVM.player = player
        // The player is assigned before updateLiveState, so the state is worked out for this
        // toolbar's player.
        liveIndicatorVM.updateLiveState()
        liveIndicatorVM.setViewCallbacks(object : LiveIndicatorVM.LiveIndicatorListener {
            override fun onIndicatorTapped() {
                getViewCallbacks()?.onLiveIndicatorTap()
            }
        })
    }

    private fun applyPlayer(player: PlayerController) {
        playerVM.attachPlayer(player)
        // Tells the view to refresh once the player is attached.
        getViewCallbacks()?.onToolbarRefresh()
    }

    /**
     * The order matters: the title is set first, then the player is attached, then the indicator
     * is wired up, and onAttached comes last, once the toolbar is fully set up.
     */
    fun initialize(newTitle: String?) {
        // Assign title
        title.setValue(newTitle)
        // Apply player
        applyPlayer(player)
        // Observe live indicator
        observeLiveIndicator()
        // Send a initialized callback
        getViewCallbacks()?.onAttached(this)
    }

    // region Lifecycle

    override fun onCleared() {
        super.onCleared()
        // After this, getListener returns null.
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The child live indicator is destroyed together with this view model.
        liveIndicatorVM.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    // endregion Lifecycle

    // region Callbacks

    fun onRecordButtonPressed() {
        getViewCallbacks()?.onPlayerAction()
    }

    // endregion Callbacks

    fun getListener(): ToolbarActionListener? {
        return listener
    }

    fun setTitle(newTitle: String?) {
        title.setValue(newTitle)
    }

    fun setVisibility(visible: Boolean) {
        visibility.setValue(visible)
    }

    /**
     * Only onPlayerAction and onBackPressed have to be implemented; the other callbacks default to
     * doing nothing.
     */
    interface ToolbarListener : BaseViewModel.ViewCallbacks<ToolbarViewVM> {
        fun onPlayerAction()
        fun onLiveIndicatorTap() {}
        override fun onAttached(vm: ToolbarViewVM) {
        }

        fun onToolbarRefresh() {
        }

        fun onBackPressed()
    }
}
