/*
 * Prepares the YouTube feed screen: load stores the navigator, looks up the feature by id and
 * records the section, then signals the view. The listener object only captures the disposable
 * passed to setDisposer, which release later disposes and clears.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube

import app.core.viewmodel.BaseViewModel
import app.disposable.Disposable as DisposableHost
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable
import app.share.Navigator
import theme.ThemeColor

internal class YouTubeFragmentVM : BaseViewModel<YouTubeFragmentVM.View>() {

    // ---------------------------------
    // Vars
    // ---------------------------------
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    private var tracker: Navigator? = null
    private var disposer: Disposable? = null
    var feature: Startup.Station.Feature? = null
        private set
    /**
     * Each captured disposable overwrites the one before it; only the last one is disposed on
     * release.
     */
    var listener = object : DisposableHost {
        override fun setDisposer(disposer: Disposable) {
            this@YouTubeFragmentVM.disposer = disposer
        }
    }
        private set

    // ---------------------------------
    // Helper methods
    // ---------------------------------
    fun load(featureId: String?, tracker: Navigator?) {
        this.tracker = tracker
        // A null id, or an id with no matching feature, leaves feature null, and the section is
        // still tracked with null.
        feature = if (featureId != null) AppContentManager.getFeatureById(featureId) else null
        tracker?.trackSection(Navigator.Page.YOU_TUBE_FEEDS, feature)

        view?.onViewModelReady(this)
    }

    // ---------------------------------
    // View callbacks
    // ---------------------------------
    interface View : BaseViewModel.ViewCallbacks<YouTubeFragmentVM>

    // ---------------------------------
    // Dispose
    // ---------------------------------
    override fun release() {
        super.release()
        /**
         * Setting the field to null after disposing keeps a repeated release from disposing twice.
         */
        disposer?.dispose()
        disposer = null
    }
}
