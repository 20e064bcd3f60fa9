/*
 * Switches playback to a station, with the station's image as a shared-element target. The status
 * bar is first coloured from the app style. The view model then gets the player, this activity as
 * its view, and the intent's station id and play-bar flag. The station change runs either at once
 * or when the window's shared-element enter transition finishes. The view model leaves the screen
 * by calling setAutoPlay, which opens HomeActivity and closes this one.
 */
package com.renvolia.templateapp.view.activity.ellarex

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.transition.Transition
import androidx.core.view.ViewCompat
import app.framework.extensions.ColorParser
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.viewmodel.activity.ellarex.EllaRexActivityVM
import app.content.AppContentManager
import app.content.TransitionCallbacks
import app.binding2.ActivityEllaRexBinding as ActivityStationChangeBinding
import com.renvolia.templateapp.R
import ui.StatusBarUtils
import player.PlayerHolder

open class EllaRexActivity : HiltEllaRexActivity(), EllaRexActivityVM.View2 {

    companion object

    private val binding: ActivityStationChangeBinding
            by ActivityViewBindingProperty(R.layout.activity_station_change)
    private val viewModel: EllaRexActivityVM
            by ActivityAIMViewModelLazy(this, EllaRexActivityVM::class, null) {
                defaultViewModelProviderFactory
            }

    /**
     * Back presses are swallowed, so within this class the screen finishes only through
     * setAutoPlay.
     */
    override fun onBackPressed() {}

    override fun setAutoPlay(autoPlay: Boolean) {
        val intent = Intent(this, HomeActivity::class.java)
        // The flag is passed on under the same key that initialize read, so the home screen
        // decides whether to show the play bar.
        intent.putExtra("open_play_bar", autoPlay)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
        // finishAfterTransition lets a shared-element return transition play before the activity
        // closes, instead of finishing at once.
        finishAfterTransition()
    }

    override fun bindViewModel(vm: EllaRexActivityVM) {
        binding.setViewModel(vm)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val style = AppContentManager.style
        StatusBarUtils.setColor(
            this,
            style.primaryBackgroundColor?.let {
                ColorParser.parseColor(it)
            } ?: Color.BLACK,
            style.type == Styles.StyleType.LIGHT
        )

        // The status bar is coloured even when core is not initialised; every later step,
        // including the station load, is skipped in that case.
        if (isCoreNotInitialised()) return

        // The name must equal the one given by the launching screen, or the shared-element
        // transition has no view to land on.
        ViewCompat.setTransitionName(binding.stationImage, "station_image")

        viewModel.player = PlayerHolder
        viewModel.setView(this)
        // A missing station id arrives as null, and a missing open_play_bar extra as false.
        viewModel.initialize(
            intent?.extras?.getString("station_id"),
            intent?.extras?.getBoolean("open_play_bar") ?: false,
        )

        val isBecausetransition = intent?.extras?.getBoolean("has_transition") ?: false

        // Without the has_transition extra the value is false, so the station loads immediately.
        if (!isBecausetransition) {
            loadStation()
        } else {
            // The window's transition is the framework type, so its callbacks reach the overrides
            // taking android.transition.Transition. A cancel loads the station just as an end
            // does.
            window.sharedElementEnterTransition.addListener(object :
                TransitionCallbacks {
                // androidx transition callbacks
                override fun onTransitionCancel(transition: androidx.transition.Transition) {
                    loadStation()
                }

                override fun onTransitionEnd(transition: androidx.transition.Transition) {
                    super.onTransitionEnd(transition)
                    loadStation()
                }

                override fun onTransitionCancel(transition: Transition?) {
                    loadStation()
                }

                override fun onTransitionEnd(transition: Transition?) {
                    loadStation()
                }
            })
        }
    }

    /**
     * Reads station_id from the intent again on each call rather than keeping a copy.
     */
    private fun loadStation() {
        viewModel.changeStation(
            intent?.extras?.getString("station_id")
        )
    }
}
