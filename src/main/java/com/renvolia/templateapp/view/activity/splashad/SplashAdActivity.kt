/*
 * Shows a splash ad, and only when core is initialised does it register itself with its view model
 * and start it with the screen's width and height. When the view model reports onNavigateBack,
 * StartupNavigator picks the next screen from this activity.
 */
package com.renvolia.templateapp.view.activity.splashad

import android.os.Bundle
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivitySplashAdBinding
import display.DisplayUtils
import com.renvolia.templateapp.R
import splashviewmodel.SplashAdActivityVM
import app.startup.StartupNavigator

open class SplashAdActivity : HiltSplashAdActivity(), SplashAdActivityVM.ViewCallback {

    private val binding: ActivitySplashAdBinding by ActivityViewBindingProperty(R.layout.activity_splash_ad)
    private val viewModel: SplashAdActivityVM
            by ActivityAIMViewModelLazy(this, SplashAdActivityVM::class, null) {
                defaultViewModelProviderFactory
            }

    override fun bindViewModel(vm: SplashAdActivityVM) {
        binding.setViewModel(vm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When core is not initialised, the view model never gets this view or its initialize
        // call, so onNavigateBack cannot be triggered by it.
        if (isCoreNotInitialised()) return
        viewModel.setView(this)
        viewModel.initialize(
            DisplayUtils.getScreenWidth(this),
            DisplayUtils.getScreenHeight(this)
        )
    }

    override fun onNavigateBack() {
        StartupNavigator.routeStartup(this)
    }
}
