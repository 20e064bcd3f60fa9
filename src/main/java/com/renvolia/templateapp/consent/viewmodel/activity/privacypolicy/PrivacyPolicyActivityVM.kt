/*
 * Drives the two-step consent flow for PrivacyPolicyActivity through a declined flag. The flag
 * starts false, so initialize shows the policy screen; a first decline switches to the uninstall
 * screen, and a decline made from there closes the app. Accepting from either screen clears the
 * flag and records the consent through ConsentTracker.
 */
package com.renvolia.templateapp.consent.viewmodel.activity.privacypolicy

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel
import theme.ThemeColor
import tracking.ConsentTracker

class PrivacyPolicyActivityVM : BaseViewModel<PrivacyPolicyActivityVM.View>() {

    interface View : BaseViewModel.ViewCallbacks<PrivacyPolicyActivityVM> {
        fun showPrivacyPolicy()
        fun showUninstall()
    }

    /**
     * Kept in the view model so a recreated activity's initialize restores whichever screen was
     * showing.
     */
    val declined = MutableLiveData(false)

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor

    private fun applyDeclined(declined: Boolean) {
        this.declined.setValue(declined)
        if (declined) showUninstall() else showPrivacyPolicy()
    }

    fun initialize() {
        // A null value counts as not declined, so a fresh model shows the policy screen.
        applyDeclined(declined.value == true)
        currentView?.bindViewModel(this)
    }

    fun onAccept() {
        trackEvent(
            if (declined.value == true) "gdprDeclinedAccept"
            else "gdprAccept"
        )
        // Only the flag is cleared here; the fragment shown is not swapped.
        declined.setValue(false)
        trackConsentSaved()
        trackPolicyAccepted()
    }

    fun onDecline() {
        // For example, the first tap finds false and moves to the uninstall screen; a second tap
        // finds true and calls ConsentTracker.closeApp.
        if (declined.value == true) {
            trackEvent("gdprCloseApp")
            ConsentTracker.closeApp()
        } else {
            trackEvent("gdprDecline")
            declined.setValue(true)
            applyDeclined(true)
        }
    }

    private fun trackPolicyAccepted() {
        ConsentTracker.trackAccepted()
    }

    private fun trackEvent(event: String) {
    }

    private fun trackConsentSaved() {
        ConsentTracker.trackSaved()
    }

    private fun showPrivacyPolicy() {
        currentView?.showPrivacyPolicy()
    }

    private fun showUninstall() {
        currentView?.showUninstall()
    }

}
