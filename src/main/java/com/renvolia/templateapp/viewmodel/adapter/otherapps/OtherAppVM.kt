/*
 * Holds one app entry for a list row: bind stores the app, and openApp forwards it to the
 * onOpenApp callback, doing nothing when no app is bound or no callbacks are attached.
 */
package com.renvolia.templateapp.viewmodel.adapter.otherapps

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel

class OtherAppVM : BaseViewModel<OtherAppVM.AppActions>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    var app: Startup.Station.App? = null
        private set

    interface AppActions : ViewCallbacks<OtherAppVM> {
        fun onOpenApp(app: Startup.Station.App)
    }

    fun openApp() {
        app?.let {
            callbacks?.onOpenApp(it)
        }
    }

    fun bind(app: Startup.Station.App) {
        this.app = app
    }

    override fun onCleared() {
        super.onCleared()
    }
}
