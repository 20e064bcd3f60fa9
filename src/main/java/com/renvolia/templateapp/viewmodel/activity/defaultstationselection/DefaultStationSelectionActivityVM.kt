/*
 * Backs the default-station selection screen. setup stores the initialized flag, attaches the view
 * to the controller, copies the user-select-default-station definition from AppContentManager and
 * then binds the view. Because of that order, the definition is ready before binding. busy is a
 * LiveData flag that starts at false and that setBusy updates. The screen passes its Disposable
 * through disposerListener, onDetached disposes it, and back requests go straight to the view.
 */
package com.renvolia.templateapp.viewmodel.activity.defaultstationselection

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.content.LazyViewModel
import controller.ControllerVM
import app.disposable.Disposable
import screen.ScreenListener
import station.StationView

class DefaultStationSelectionActivityVM : BaseViewModel<DefaultStationSelectionActivityVM.View>() {
    
    // region Interfaces
    interface View : BaseViewModel.ViewCallbacks<DefaultStationSelectionActivityVM>, StationView {
        fun onBackPressed()
    }
    // endregion

    // region Properties
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    var stationDefinition: Startup.UserSelectDefaultStationDefinition? = null
        private set

    var isInitialized: Boolean = false
        private set

    val controller: ControllerVM by LazyViewModel(this, ControllerVM::class)

    val busy = MutableLiveData<Boolean>(false)
    // endregion

    // region Functional Properties
    private var disposable: Disposable? = null
    // endregion

    // region Public Methods
    fun setBusy(v: Boolean) {
        // LiveData.setValue must run on the main thread; observers of busy get the new value at
        // once.
        busy.setValue(v)
    }

    fun setup(initialized: Boolean) {
        this.isInitialized = initialized
        controller.attach(view)
        this.stationDefinition = AppContentManager.userSelectDefaultStationDefinition
        // Binding happens after stationDefinition is set, so the view reads the current
        // definition.
        view?.bind(this)
    }
    // endregion

    // region BaseVm Methods
    override fun onDetached() {
        super.onDetached()
        disposable?.dispose()
        // Setting the field to null keeps a repeated onDetached from disposing the same object
        // twice.
        disposable = null
    }
    // endregion

    // region Listeners
    val disposerListener: ScreenListener? = object : ScreenListener {
        override fun onDisposerReady(disposer: Disposable) {
            disposable = disposer
        }
        override fun onBackRequested() {
            view?.onBackPressed()
        }
    }
    // endregion

}
