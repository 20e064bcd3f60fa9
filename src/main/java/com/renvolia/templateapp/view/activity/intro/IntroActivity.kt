/*
 * Runs the intro screen. On creation it binds itself to IntroViewModel as its view, then
 * initializes the view model with the current app config, the session and player singletons, the
 * device country and timestamp, and any pending data parsed from the launch extras. As the
 * IntroView it also offers two callbacks: routeIntent hands the launch intent to ActivityRouter,
 * and restartApp sends control back through StartupNavigator's startup routing.
 */
package com.renvolia.templateapp.view.activity.intro

import android.os.Bundle
import app.base.RestartCheckFreeActivity
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.AppConfig
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivityIntroBinding
import device.countryOf
import device.timestampOf
import intro.IntroViewModel
import player.PlayerHolder
import routing.ActivityRouter
import session.SessionStore
import app.startup.StartupNavigator
import util.BundleParser

class IntroActivity : RestartCheckFreeActivity<IntroViewModel>(), IntroViewModel.IntroView {

    val binding: ActivityIntroBinding by ActivityViewBindingProperty<ActivityIntroBinding>(R.layout.activity_intro)

    private val viewModel: IntroViewModel by ActivityAIMViewModelLazy(this, IntroViewModel::class, null) {
        defaultViewModelProviderFactory
    }

    override fun bindViewModel(vm: IntroViewModel) {
        binding.bind(vm)
    }

    override fun routeIntent(callback: () -> Unit) {
        // The callback runs once routing is done, whatever its outcome
        ActivityRouter.route(this, intent, object : ActivityRouter.Listener {
            // The success flag is ignored, so callers cannot tell a failed route from a successful
            // one.
            override fun onComplete(success: Boolean) {
                callback()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view is attached before initialize, so it is already in place for anything
        // initialize does.
        viewModel.attach(this)
        // When the intent has no extras, the pending data passed here is null.
        viewModel.initialize(
            AppConfig.current(),
            SessionStore,
            PlayerHolder,
            this@IntroActivity.countryOf(),
            this@IntroActivity.timestampOf(),
            intent.extras?.let { BundleParser.pendingDataFromBundle(it) }
        )
    }

    override fun restartApp() {
        StartupNavigator.routeStartup(this)
    }
}
