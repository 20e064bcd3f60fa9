package areas

import app.base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentAreasBinding
import app.startup.StartupNavigator
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.areas.AreasFragmentVM

/**
 * The area list with the selected area marked (AreasActivity). During onboarding it turns the
 * area manager on.
 */
class AreasFragment : BaseFragment(R.layout.fragment_areas), AreasFragmentVM.AreasView {

    companion object {
        private const val KEY_ON_BOARDING = "onBoarding"

        fun newInstance(onBoarding: Boolean) = AreasFragment().apply {
            arguments = bundleOf(KEY_ON_BOARDING to onBoarding)
        }
    }

    private val viewModel by viewModels<AreasFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentAreasBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        viewModel.loadAreas(arguments?.getBoolean(KEY_ON_BOARDING) ?: false)
    }

    override fun bindViewModel(vm: AreasFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /** A new area was chosen: rebind so the list marks it; during onboarding the start goes on to its next step. */
    override fun refresh() {
        binding.invalidateAll()
        if (arguments?.getBoolean(KEY_ON_BOARDING) == true) activity?.let { StartupNavigator.routeStartup(it) }
    }
}
