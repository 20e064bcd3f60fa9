/*
 * Shows the station's other apps. On attach the fragment finds its Home2Listener, and when the
 * view is made it hands that listener's navigator to the view model. bindViewModel then puts the
 * view model into the layout.
 */
package app.otherapps

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentOtherAppsBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.otherapps.OtherAppsFragmentVM
import logging.Logger
import ui.home2.Home2Listener

/**
 * The OTHER_APPS feature page: the station's other apps; the view model opens a tapped app.
 */
class OtherAppsFragment : BaseFragment(R.layout.fragment_other_apps), OtherAppsFragmentVM.View {

    private val viewModel by viewModels<OtherAppsFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentOtherAppsBinding>()
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that is a Home2Listener wins over the activity. With neither, the miss
        // is only logged and the view model gets a null navigator.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        viewModel.init(listener?.playbackTarget)
    }

    override fun bindViewModel(vm: OtherAppsFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        // Uses the view's lifecycle, so LiveData in the layout updates only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
    }
}
