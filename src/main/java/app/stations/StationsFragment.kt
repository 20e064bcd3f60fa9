/*
 * Shows the stations page through StationsFragmentVM, created with the default factory. onAttach
 * looks for a Home2Listener on the parent fragment, then on the host activity. onViewCreated
 * registers this fragment as the view model's callbacks and then loads it with the listener's
 * playback target, or with null when no listener was found.
 */
package app.stations

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentStationsBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.stations.StationsFragmentVM
import logging.Logger
import ui.home2.Home2Listener

/**
 * The STATIONS feature page ("other stations"): every station but the current one, or the
 * station search results. Choosing one changes the station through the navigator.
 */
class StationsFragment : BaseFragment(R.layout.fragment_stations), StationsFragmentVM.StationsFragmentView {

    private val viewModel by viewModels<StationsFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentStationsBinding>()
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When neither implements Home2Listener, only a debug line is logged.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        viewModel.load(listener?.playbackTarget)
    }

    override fun bindViewModel(vm: StationsFragmentVM) {
        // The layout gets the view model and the view's lifecycle owner, so its bindings follow
        // the view's lifecycle rather than the fragment's.
        binding.setVariable(BR.viewModel, vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }
}
