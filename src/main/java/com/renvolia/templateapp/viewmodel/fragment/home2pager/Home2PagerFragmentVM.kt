/*
 * Every Navigator member reads or writes through playbackTarget, so the pager keeps no navigation
 * state of its own. Setting playbackTarget later sends all further calls to the new target. Until
 * a target is set, the getters return null.
 */
package com.renvolia.templateapp.viewmodel.fragment.home2pager

import app.core.viewmodel.BaseViewModel
import app.share.Navigator
import app.share.SocialHandler
import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup

/**
 * The home-two pager's view model. It is the navigator the pager's pages are given: each move goes
 * on to the host's navigator (playbackTarget); without one, moves do nothing.
 */
class Home2PagerFragmentVM : BaseViewModel<Home2PagerFragmentVM.View2>(), Navigator {

    interface View2 : BaseViewModel.ViewCallbacks<Home2PagerFragmentVM>

    var playbackTarget: Navigator? = null

    /**
     * Returned as listeners while playbackTarget is null, so listeners is never null. Listeners
     * added to it then stay in this list and are not handed to a target set later.
     */
    private val noListeners = mutableListOf<Navigator.Listener>()

    override var currentPage: SocialHandler?
        get() = playbackTarget?.currentPage
        set(value) { playbackTarget?.currentPage = value }
    override var currentFeature: Startup.Station.Feature?
        get() = playbackTarget?.currentFeature
        set(value) { playbackTarget?.currentFeature = value }
    override var currentFeed: Startup.Station.Feed?
        get() = playbackTarget?.currentFeed
        set(value) { playbackTarget?.currentFeed = value }
    override val listeners: MutableList<Navigator.Listener>
        get() = playbackTarget?.listeners ?: noListeners

    override fun setPendingPage(page: Navigator.Page?) {
        playbackTarget?.setPendingPage(page)
    }

    override fun <ContentType> onTransition(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: ContentType?, transitionPairProvider: PlayerSource?) {
        playbackTarget?.onTransition(page, feature, feed, content, transitionPairProvider)
    }
}
