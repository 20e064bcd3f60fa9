/*
 * Hosts default station selection. A DefaultStationSelectionFragment is the navigator's root, the
 * view model is bound into the layout, and the fragment's selection callback feeds the view model.
 * onCreate registers the view before calling setup with the "on_boarding" extra, which defaults to
 * false and also configures the fragment.
 */
package com.renvolia.templateapp.view.activity.defaultstationselection

import android.os.Bundle
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivityDefaultStationSelectionBinding
import com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM
import app.stationselection.DefaultStationSelectionFragment
import app.stationselection.StationSelectionListener
import com.renvolia.templateapp.R.layout as LayoutIds
import com.renvolia.templateapp.R.id as ViewIds

class DefaultStationSelectionActivity : HiltDefaultStationSelectionActivity(),
    DefaultStationSelectionActivityVM.View, StationSelectionListener {

    private val viewModel: DefaultStationSelectionActivityVM by ActivityAIMViewModelLazy(
        this,
        DefaultStationSelectionActivityVM::class,
        null
    ) {
        defaultViewModelProviderFactory
    }

    /**
     * The layout's data binding, created from activity_default_station_selection; bindViewModel
     * stores the view model in it.
     */
    private val binding: ActivityDefaultStationSelectionBinding by ActivityViewBindingProperty<ActivityDefaultStationSelectionBinding>(
        LayoutIds.activity_default_station_selection
    )

    override val fragmentProvider by createMultiStackNavigator(
        ViewIds.fragment_container,
        1
    ) {
        DefaultStationSelectionFragment.newInstance(intent.extras?.getBoolean("on_boarding") ?: false)
    }

    override fun bindViewModel(vm: DefaultStationSelectionActivityVM) {
        binding.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning when isRedirected skips registration and setup.
        if (isRedirected) return
        viewModel.registerViewInterface(this)
        viewModel.setup(intent.extras?.getBoolean("on_boarding") ?: false)
    }

    override fun showMessage(message: String?) = super<DefaultStationSelectionActivityVM.View>.showMessage(message)

    /**
     * Passes the selection flag straight to setBusy: true when something is selected, false
     * otherwise.
     */
    override fun onSelectionChanged(isSelected: Boolean) {
        viewModel.setBusy(isSelected)
    }

    companion object
}
