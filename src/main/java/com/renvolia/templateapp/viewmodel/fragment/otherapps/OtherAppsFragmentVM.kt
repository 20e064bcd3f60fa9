/*
 * Lists the other apps configured for the station and opens one when it is tapped. init takes the
 * first OTHER_APPS feature, reports it to the navigator and stores its apps. The click handler
 * launches the app by package name on the current activity. If that throws, it opens the app's
 * Play Store URL instead, and only logs if both attempts fail.
 */
package com.renvolia.templateapp.viewmodel.fragment.otherapps

import android.content.Intent
import android.net.Uri
import app.core.viewmodel.BaseViewModel
import app.ui.binding.OtherAppsCallbacks
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable
import logging.Logger
import app.share.Navigator

class OtherAppsFragmentVM : BaseViewModel<OtherAppsFragmentVM.View>() {
    var apps: List<Startup.Station.App>? = null
        private set
    private var disposable: Disposable? = null
    lateinit var style: Styles.Style

    fun init(navigator: Navigator?) {
        // Requires at least one OTHER_APPS feature, since first() throws on an empty list.
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.OTHER_APPS).first()
        navigator?.setCurrentSection(
            Navigator.Page.OTHER_APPS,
            feature
        )
        apps = feature.apps
        getView()?.onViewModelReady(this)
    }

    val listener: OtherAppsCallbacks = object : OtherAppsCallbacks {
        override fun onAppClicked(app: Startup.Station.App) {
            AppLifecycleManager.getCurrentActivity()?.let {
                try {
                    // Any exception here, for example from a package that is not installed, leads
                    // to the store fallback below.
                    it.startActivity(it.packageManager.getLaunchIntentForPackage(app.androidPackageId ?: ""))
                } catch (e: Exception) {
                    Logger.warn(it, e, "Could not find app (${app.androidPackageId}) on device")
                    try {
                        it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.googlePlayUrl)))
                    } catch (e: Exception) {
                        Logger.error(it, e, "Could not open play store for app ${app.androidPackageId}")
                    }
                }
            }
        }

        override fun onDisposable(disposer: Disposable) {
            this@OtherAppsFragmentVM.disposable = disposer
        }
    }

    /**
     * Disposes the Disposable that the binding last handed in through onDisposable.
     */
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

    interface View : BaseViewModel.ViewCallbacks<OtherAppsFragmentVM>
}
