/*
 * Backs the uninstall fragment: load sets the checked flag from whether a terms URL exists and
 * then binds itself to the view.
 */
package com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicyuninstall

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import theme.ThemeColor

class PrivacyPolicyUninstallFragmentVM : BaseViewModel<PrivacyPolicyUninstallFragmentVM.View>() {

    interface View : BaseViewModel.ViewCallbacks<PrivacyPolicyUninstallFragmentVM>

    /**
     * Starts false and stays so until load runs.
     */
    val checked = MutableLiveData(false)

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor

    fun load() {
        checked.setValue(AppContentManager.hasTermsUrl())
        currentView?.bindViewModel(this)
    }

}
