/*
 * Hosts the schedule detail page in a single fragment stack whose root ScheduleDetailsFragment is
 * built from the day of the year and start index in the intent. onCreate wires the play bar and
 * the schedule toolbar, attaches the activity to its view model and opens it on the
 * SCHEDULE_DETAIL page. The shared PageTrackerSecondary navigator is handed out as schedule data.
 */
package com.renvolia.templateapp.view.activity.schedule

import android.os.Bundle
import player.PlayerHolder
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivityScheduleBinding
import com.renvolia.templateapp.viewmodel.activity.schedule.ScheduleActivityVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM.PlayBarHost
import mediaroute.RemoteIndicators
import app.share.Navigator
import app.share.PageTrackerSecondary
import scheduledetails.ScheduleDetailsFragment
import app.schedule.fragment.ScheduleHost

@Suppress("Unused")
open class ScheduleActivity :
    HiltScheduleActivity(),
    ScheduleActivityVM.ScheduleView,
    ScheduleHost, PlayBarHost {


    // ui
    private val binding: ActivityScheduleBinding by ActivityViewBindingProperty(R.layout.activity_schedule)
    private val viewModel: ScheduleActivityVM by ActivityAIMViewModelLazy(
        this,
        ScheduleActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }

    // single stack rooted at the schedule for the day and index passed in the intent
    override val fragmentProvider: MultiStackNavigator by createMultiStackNavigator(R.id.container, 1) {
        // getInt gives 0 for a missing key, so the ?: 0 fallbacks only apply when the intent
        // carries no extras; either way an absent value opens the fragment at day 0, index 0.
        val dayOfTheYear = intent.extras?.getInt("day_of_the_year")
        val startIdx = intent.extras?.getInt("start_idx")
        ScheduleDetailsFragment.newInstance(dayOfTheYear ?: 0, startIdx ?: 0)
    }


    // bind ui
    override fun bindViewModel(vm: ScheduleActivityVM) {
        binding.viewModel = vm
    }

    /**
     * Rebinds the remote indicator drawable, reattaches the toolbar's media route button to
     * PlayerHolder and reconnects before snapping the drawable to its current state.
     */
    override fun onClose() {
        val drawable = RemoteIndicators.getDrawable(this)
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(drawable)
        PlayerHolder.attachMediaRouteButton(binding.toolbarActions.mediaRouterButton)
        PlayerHolder.connect()
        binding.toolbarActions.mediaRouterButton.jumpDrawablesToCurrentState()
    }


    // <editor-fold desc="open">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A true result from the base class's shouldSkipSetup leaves the bars, the view attachment
        // and the open call undone.
        if (shouldSkipSetup()) return
        setUpBars(viewModel.playBarVM, viewModel.scheduleVM.toolbarViewModel)
        viewModel.attachView(this)
        // The activity is passed as both the first and last argument, with SCHEDULE_DETAIL naming
        // the page being opened.
        viewModel.open(this, Navigator.Page.SCHEDULE_DETAIL, this)
    }


    override fun getScheduleData(): Navigator = PageTrackerSecondary


    // </editor-fold>

    companion object
}
