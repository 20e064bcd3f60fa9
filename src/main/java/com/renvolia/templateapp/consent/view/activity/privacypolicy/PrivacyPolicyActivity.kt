/*
 * Hosts the consent screen, which swaps between a privacy-policy fragment and an uninstall
 * fragment in one container as its view model directs. onCreate sets orientation and the status
 * bar, attaches itself to PrivacyPolicyActivityVM and calls initialize. The view model then calls
 * back into showPrivacyPolicy or showUninstall, and into bindViewModel so the layout binding gets
 * the model.
 */
package com.renvolia.templateapp.consent.view.activity.privacypolicy

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import app.framework.extensions.ColorParser
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.consent.databinding.ActivityPrivacyPolicyBinding
import com.renvolia.templateapp.consent.viewmodel.activity.privacypolicy.PrivacyPolicyActivityVM
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.services.PlayServicesChecker
import app.consent.PrivacyPolicyFragment
import com.renvolia.templateapp.R
import ui.StatusBarUtils as StatusBarHelper
import uninstall.PrivacyPolicyUninstallFragment

internal class PrivacyPolicyActivity : BasePrivacyPolicyActivity(), PrivacyPolicyActivityVM.View {

    val binding: ActivityPrivacyPolicyBinding by ActivityViewBindingProperty(R.layout.activity_privacy_policy)
    /**
     * Fetched through ActivityAIMViewModelLazy, so the model lives in this activity's
     * ViewModelStore and can survive a configuration change, keeping its declined state.
     */
    private val viewModel: PrivacyPolicyActivityVM by ActivityAIMViewModelLazy(
        this,
        PrivacyPolicyActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }

    override fun bindViewModel(viewModel: PrivacyPolicyActivityVM) {
        binding.vm = viewModel
    }

    override fun showPrivacyPolicy() {
        // Replace rather than add, so only one consent fragment sits in R.id.container at a time;
        // commit is asynchronous, so the fragment appears after this returns.
        supportFragmentManager.beginTransaction().replace(R.id.container, PrivacyPolicyFragment()).commit()
    }

    override fun showUninstall() {
        supportFragmentManager.beginTransaction().replace(R.id.container, PrivacyPolicyUninstallFragment()).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the orientation is fixed before the activity builds its
        // window.
        if (!PlayServicesChecker.isAvailable(this)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // When the base class redirects, the rest of setup is skipped and the view model is never
        // attached.
        if (redirectIfNeeded()) return
        AppContentManager.style.let {
            StatusBarHelper.setStatusBarColor(
                this,
                it.primaryBackgroundColor?.let(ColorParser::parseColor)
                    ?: Color.BLACK,
                it.type == Styles.StyleType.LIGHT
            )
        }
        // initialize reaches the view through currentView, so the view is attached first.
        viewModel.attachView(this)
        viewModel.initialize()
    }
}
