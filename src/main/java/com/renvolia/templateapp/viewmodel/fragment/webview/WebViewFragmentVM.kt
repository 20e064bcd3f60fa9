/*
 * Drives a web page screen: load works out which URL to open, records the section with the
 * navigator, and asks the lazily created Presenter to load it with this view model as listener.
 * The presenter calls back through shouldOverrideUrlLoading, where tel: links become dial requests
 * on the view. share uses the title and URL kept from the last load.
 */
package com.renvolia.templateapp.viewmodel.fragment.webview

import actions.DialAction
import actions.ShareTask
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.content.LazyViewModel
import app.share.Navigator
import app.share.createWebPageShare
import theme.ThemeColor
import web.Presenter

internal class WebViewFragmentVM : BaseViewModel<WebViewFragmentVM.View>(), Presenter.Listener {

    // ---------------------------------
    // Vars
    // ---------------------------------
    private var url: String? = null
    private var title: String? = null
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    val presenter: Presenter by LazyViewModel(this, Presenter::class)

    // ---------------------------------
    // Helper methods
    // ---------------------------------
    fun load(url: String?, featureId: String?, tracker: Navigator?, title: String?) {
        // A feature's first link wins over the url argument: url "a" with a feature whose first
        // link is "b" loads "b", while no feature, no links or a null link URL keeps "a".
        var loadUrl = url
        var featureUrl: String? = null
        featureId?.also {
            AppContentManager.getFeatureById(it)?.also { feature ->
                tracker?.trackSection(Navigator.Page.WEB, feature)
                feature.links?.firstOrNull()?.apply {
                    featureUrl = this.url
                }
            }
        }
        if (featureUrl != null) {
            loadUrl = featureUrl
        }
        this.url = loadUrl
        this.title = title
        // With neither URL present, an empty string is loaded.
        presenter.loadUrl(this.url ?: "", this)

        view?.onViewModelReady(this)
    }

    // ---------------------------------
    // View callbacks
    // ---------------------------------
    interface View : BaseViewModel.ViewCallbacks<WebViewFragmentVM> {
        fun showShare(shareTask: ShareTask)
        fun dial(telephone: DialAction)
    }

    override fun shouldOverrideUrlLoading(command: String?): Boolean {
        when {
            command == null -> return false
            // Returns true only after handing a tel: command to the view; replace strips every
            // "tel:" occurrence, so "tel:123" dials "123".
            command.startsWith("tel:") -> {
                view?.dial(DialAction(command.replace("tel:", "")))
            }
            else -> return false
        }
        return true
    }

    fun share() {
        view?.showShare(createWebPageShare(title ?: "", url ?: ""))
    }
}
