/*
 * Hosts the settings view model and acts as its view. onAttach looks for the Home2Listener on the
 * parent fragment first, then the activity. onViewCreated registers this fragment as the view
 * model's callbacks, hands it the strings and PlayerHolder, and then binds it with the listener's
 * playback target. The callbacks show toasts and confirm dialogs, and close the app's task.
 */
package settings

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentSettingsBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM
import logging.Logger
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import player.PlayerHolder
import ui.home2.Home2Listener

/**
 * The settings screen: toggles, default station, areas, categories, privacy/terms, CMP, account
 * deletion and app reset. The view model routes through the host's navigator.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_settings), SettingsFragmentVM.Callbacks {

    private val viewModel by viewModels<SettingsFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentSettingsBinding>()
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing listener is only logged, and bind then receives null as the playback target.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks, strings and player are all in place before bind runs.
        viewModel.setViewCallbacks(this)
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.player = PlayerHolder
        viewModel.bind(listener?.playbackTarget)
    }

    override fun bindViewModel(vm: SettingsFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        // Binding is tied to the view's lifecycle rather than the fragment's, so bound live data
        // stops updating once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /** After a reset or sign-out the app closes. */
    override fun onExit() {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        activity?.finishAffinity()
    }

    override fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showConfirmDialog(
        title: String,
        message: String,
        okLabel: String,
        cancelLabel: String,
        callback: (Boolean) -> Unit
    ) {
        // The callback gets true for the OK button and false for cancel. Dismissing the dialog any
        // other way, such as with back or a tap outside, does not call it.
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okLabel) { _, _ -> callback(true) }
            .setNegativeButton(cancelLabel) { _, _ -> callback(false) }
            .show()
    }
}
