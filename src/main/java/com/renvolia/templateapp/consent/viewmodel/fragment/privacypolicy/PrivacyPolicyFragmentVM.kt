/*
 * Feeds the privacy-policy fragment: load copies values from AppContentManager into LiveData and
 * then binds itself to the view. The open methods forward a URL and a localized title to the view,
 * which opens them as a web page.
 */
package com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicy

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import theme.ThemeColor

class PrivacyPolicyFragmentVM : BaseViewModel<PrivacyPolicyFragmentVM.View>() {

    interface View : BaseViewModel.ViewCallbacks<PrivacyPolicyFragmentVM> {
        fun openWebPage(url: String, title: String)
    }

    private val policyUrl = MutableLiveData<String?>()
    private val policyVersion = MutableLiveData<Int?>()
    /**
     * Both flags start false and only change when load runs.
     */
    val acceptVisible = MutableLiveData(false)
    val termsVisible = MutableLiveData(false)

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor

    fun load() {
        policyUrl.setValue(AppContentManager.switcherLogo)
        policyVersion.setValue(AppContentManager.switcherLogoRes)
        // The accept control is shown only when a privacy URL exists, and the terms link only when
        // a terms URL exists.
        acceptVisible.setValue(AppContentManager.hasPrivacyUrl())
        termsVisible.setValue(AppContentManager.hasTermsUrl())
        currentView?.bindViewModel(this)
    }

    fun openPrivacyPolicy() {
        trackEvent("gdprPrivacyPolicy")
        // A null URL or title is passed as an empty string, so the view always gets non-null
        // arguments; strings must be assigned before this runs or the lateinit read throws.
        openWebPage(AppContentManager.privacyUrl ?: "", strings.settings_menu_option_privacy ?: "")
    }

    fun openTerms() {
        trackEvent("gdprTerms")
        openWebPage(AppContentManager.termsUrl ?: "", strings.settings_menu_option_terms ?: "")
    }

    private fun openWebPage(url: String, title: String) {
        currentView?.openWebPage(url, title)
    }

    private fun trackEvent(event: String) {
    }

}
