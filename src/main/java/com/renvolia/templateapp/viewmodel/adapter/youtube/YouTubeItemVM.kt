/*
 * Holds the lock state of one YouTube item row. bind stores the item, feed and feature, computes
 * lockedState from the current login, and subscribes to login changes so lockedState follows them.
 * onCleared removes that subscription.
 */
package com.renvolia.templateapp.viewmodel.adapter.youtube

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.core.youtube.ItemData
import login.LoginFlow as YouTubeLoginManager
import theme.ThemeColor
import app.core.viewmodel.BaseViewModel

class YouTubeItemVM : BaseViewModel<Any>() {

    // region Properties

    lateinit var style: Styles.Style
    /**
     * These lateinit fields, like style above, must be assigned before any read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    private var layoutType: LayoutType? = null

    var item: ItemData? = null
        private set
    var feed: Feed? = null
        private set
    private var feature: Feature? = null

    /**
     * Kept so onCleared removes the observer from the same LiveData it was added to.
     */
    private var loginState: MutableLiveData<Boolean>? = null
    private val loginObserver = Observer<Boolean> { onLoginStateChanged(it) }
    val lockedState = MutableLiveData<Boolean>()

    // endregion

    // region Methods

    fun bind(
        theme: LayoutType,
        youTubeItem: YouTubeItem
    ) {
        this.layoutType = theme
        this.item = youTubeItem.item
        this.feed = youTubeItem.feed
        this.feature = youTubeItem.feature

        // Setting the value directly and calling observeForever both have to run on the main
        // thread, so bind belongs there.
        lockedState.value = youTubeItem.feature.shouldLockForLoginState(YouTubeLoginManager.isLoggedIn())
        loginState = YouTubeLoginManager.loginStateLiveData().also {
            it.observeForever(loginObserver)
        }
    }

    // endregion

    // region ViewModel

    override fun onCleared() {
        super.onCleared()

        loginState?.removeObserver(loginObserver)
    }

    // endregion

    // region Helpers

    private fun onLoginStateChanged(loggedIn: Boolean) {
        // Before bind there is no feature, so the current value is kept.
        lockedState.value = feature?.shouldLockForLoginState(loggedIn) ?: lockedState.value
    }

    // endregion
}
