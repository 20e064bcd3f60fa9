/*
 * Holds one web link item and a lock flag that follows the login state. bind stores the link and
 * feature and sets lockState from feature.shouldLockForLoginState for the current login status. It
 * then observes LoginManager's login LiveData, so each later status recomputes the flag, which the
 * binding layer reads through getLockState. openLink passes the link to the listener, and
 * onCleared removes the observer from the LiveData it was added to.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel
import theme.ThemeColor
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Link
import com.renvolia.templateapp.core.styles.Styles.Style
import login.LoginFlow as LoginManager

class WebItemVM : BaseViewModel<WebItemVM.LinkListener>() {

    interface LinkListener : ViewCallbacks<WebItemVM> {
        fun onLinkSelected(link: Link)
    }

    private var layoutType: LayoutType? = null

    private var feature: Feature? = null

    lateinit var strings: Strings
    lateinit var style: Style
    lateinit var primaryColor: ThemeColor

    private var link: Link? = null

    /**
     * No value is set here, so observers read null until bind sets it.
     */
    private val lockState = MutableLiveData<Boolean>()
    /**
     * If no feature is bound yet, the flag keeps its current value instead of being recomputed.
     */
    private val lockObserver = Observer<Boolean> { isLoggedIn: Boolean ->
        lockState.setValue(feature?.shouldLockForLoginState(isLoggedIn) ?: lockState.value)
    }
    private var lockLiveData: MutableLiveData<Boolean>? = null


/* Binding
================================================================================================= */

    fun bind(theme: LayoutType, link: Link, feature: Feature) {
        // Self-assignment goes through the lateinit getters, so it fails if these were not injected
        style = style
        strings = strings

        layoutType = theme
        this.link = link

        this.feature = feature

        // Locked state, then kept in step with the login state
        lockState.setValue(feature.shouldLockForLoginState(LoginManager.isLoggedIn()))
        // Under LiveData's rules, observeForever may deliver the current login value to
        // lockObserver at once, if one is set, which recomputes the flag a second time.
        val lock: MutableLiveData<Boolean> = LoginManager.getLoginState()
        lock.observeForever(lockObserver)
        // The observed LiveData is stored so that onCleared detaches from the same instance.
        lockLiveData = lock
    }

/* Actions
================================================================================================= */

    fun openLink() {
        // Does nothing before bind or without a listener.
        link?.let { link -> getCallbacks()?.onLinkSelected(link) }
    }

/* Getters / Setters
================================================================================================= */

    fun getLockState(): MutableLiveData<Boolean> {
        return lockState
    }

    fun getLink(): Link? {
        return link
    }

/* Internals
================================================================================================= */

    override fun onCleared() {
        super.onCleared()
        lockLiveData?.removeObserver(lockObserver)
    }

}
