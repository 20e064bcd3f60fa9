/*
 * Hosts the categories screen. A view model is bound into the layout, a navigator's root fragment
 * is a CategoriesFragment, and the activity also acts as the categories host callback. onCreate
 * registers this activity as the view model's view and then calls setup with the "on_boarding"
 * extra, false when missing. That is the same value given to the fragment.
 */
package com.renvolia.templateapp.view.activity.categories

import android.os.Bundle
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivityCategoriesBinding
import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM
import app.categories.CategoriesFragment
import app.categories.CategoriesHost as CategoriesListener
import app.startup.StartupNavigator
import com.renvolia.templateapp.R.layout as LayoutIds
import com.renvolia.templateapp.R.id as ViewIds

class CategoriesActivity : HiltCategoriesActivity(), CategoriesActivityVM.View, CategoriesListener {

    /**
     * The lambda supplies the activity's default factory for creating the view model.
     */
    private val viewModel: CategoriesActivityVM by ActivityAIMViewModelLazy(this, CategoriesActivityVM::class, null) {
        defaultViewModelProviderFactory
    }

    private val binding: ActivityCategoriesBinding by ActivityViewBindingProperty<ActivityCategoriesBinding>(LayoutIds.activity_categories)

    override val fragmentProvider by createMultiStackNavigator(
        ViewIds.fragment_container,
        1
    ) {
        CategoriesFragment.newInstance(intent.extras?.getBoolean("on_boarding") ?: false)
    }

    override fun bindViewModel(vm: CategoriesActivityVM) {
        binding.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A redirected activity stops here, so the view model is never given this view or set up.
        if (isRedirected) return
        viewModel.registerViewInterface(this)
        viewModel.setup(intent.extras?.getBoolean("on_boarding") ?: false)
    }

    override fun showMessage(message: String?) = super<CategoriesActivityVM.View>.showMessage(message)

    /**
     * Hands navigation to StartupNavigator, passing this activity.
     */
    override fun showCategories() {
        StartupNavigator.routeStartup(this)
    }

    companion object
}
