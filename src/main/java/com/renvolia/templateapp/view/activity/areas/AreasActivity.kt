/*
 * Hosts the areas screen. The activity binds its view model into the layout and roots a navigator
 * stack in the fragment container with an AreasFragment. In onCreate it registers itself as the
 * view model's view and then starts the view model. The "on_boarding" extra, false when absent,
 * goes both to the root fragment and to setup.
 */
package com.renvolia.templateapp.view.activity.areas

import android.os.Bundle
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivityAreasBinding
import com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM
import areas.AreasFragment
import com.renvolia.templateapp.R.layout as LayoutIds
import com.renvolia.templateapp.R.id as ViewIds

class AreasActivity : HiltAreasActivity(), AreasActivityVM.View2 {

    private val viewModel: AreasActivityVM by ActivityAIMViewModelLazy(this, AreasActivityVM::class, null) {
        defaultViewModelProviderFactory
    }

    private val binding: ActivityAreasBinding by ActivityViewBindingProperty<ActivityAreasBinding>(LayoutIds.activity_areas)

    override val fragmentProvider by createMultiStackNavigator(
        ViewIds.fragment_container,
        1
    ) {
        AreasFragment.newInstance(intent.extras?.getBoolean("on_boarding") ?: false)
    }

    override fun bindViewModel(vm: AreasActivityVM) {
        binding.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRedirected is true, the view model is neither registered nor set up.
        if (isRedirected) return
        viewModel.registerViewInterface(this)
        viewModel.setup(intent.extras?.getBoolean("on_boarding") ?: false)
    }

    /**
     * Uses the View2 implementation of showMessage.
     */
    override fun showMessage(message: String?) = super<AreasActivityVM.View2>.showMessage(message)

    companion object
}
