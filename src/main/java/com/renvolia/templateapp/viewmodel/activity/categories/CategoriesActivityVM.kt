/*
 * Backs the categories screen. setup stores the initialized flag, attaches the view to the shared
 * controller, copies the push notification config from AppContentManager, marks the push topic
 * screen as shown and then binds the view. requestCategories only asks the view to show its
 * categories. The screen hands its Disposable over through disposerListener, and onDetached
 * disposes it. Back requests from the screen go straight to the view's onBackPressed.
 */
package com.renvolia.templateapp.viewmodel.activity.categories

import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.content.LazyViewModel
import controller.ControllerVM
import app.disposable.Disposable
import app.push.PushTopicManager
import screen.ScreenListener
import station.StationView

class CategoriesActivityVM : BaseViewModel<CategoriesActivityVM.View>() {

    // region Interfaces
    interface View : BaseViewModel.ViewCallbacks<CategoriesActivityVM>, StationView {
        fun showCategories()
        fun onBackPressed()
    }
    // endregion

    // region Properties
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    var pushNotification: Startup.PushNotification? = null
        private set

    var isInitialized: Boolean = false
        private set

    val controller: ControllerVM by LazyViewModel(this, ControllerVM::class)

    // endregion

    // region Functional Properties
    private var disposable: Disposable? = null
    // endregion

    // region Public Methods

    fun setup(initialized: Boolean) {
        this.isInitialized = initialized
        controller.attach(view)
        this.pushNotification = AppContentManager.pushNotificationConfig
        PushTopicManager.markTopicScreenShown()
        // Binding comes last, so the view already sees isInitialized and pushNotification when it
        // binds.
        view?.bind(this)
    }

    // endregion

    // region BaseVm Methods

    override fun onCleared() {
        super.onCleared()
        // After onCleared, disposerListener reads as null, so anything that fetches it later gets
        // no listener.
        disposerListener = null
    }

    override fun onDetached() {
        super.onDetached()
        disposable?.dispose()
        // Clearing the field means a second onDetached finds null and does not dispose the same
        // object twice.
        disposable = null
    }

    // endregion

    // region Content Methods
    fun requestCategories() {
        view?.showCategories()
    }
    
    // endregion

    // region Listeners
    var disposerListener: ScreenListener? = object : ScreenListener {
        override fun onDisposerReady(disposer: Disposable) {
            disposable = disposer
        }
        override fun onBackRequested() {
            view?.onBackPressed()
        }
    }
        private set
    // endregion
}
