/*
 * Shows the record-message screen through a view model built here from the app's style, strings,
 * primary colour and shared player. It forwards the view model's email to a Home2Listener found on
 * attach. The calls run in order: onAttach finds the listener, then onViewCreated registers this
 * fragment as the view model's callbacks and starts it with the listener's playback target.
 * bindViewModel and shareContent are this fragment's View callbacks.
 */
package app.recordaudio

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.content.AppContentManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import player.PlayerHolder
import theme.ThemeColor
import app.BR
import app.binding2.FragmentRecordMessageBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM
import logging.Logger
import actions.Email
import ui.home2.Home2Listener

/**
 * The RECORD_AUDIO feature page ("record message"): records a voice message and hands the email
 * carrying it to the parent fragment, or else the host activity.
 */
class RecordAudioFragment : BaseFragment(R.layout.fragment_record_message), RecordMessageFragmentVM.View {

    /**
     * The factory sets these fields only when the view model is first created for this fragment; a
     * view model kept across a configuration change keeps the values it got then.
     */
    private val viewModel by viewModels<RecordMessageFragmentVM> {
        viewModelFactory {
            initializer {
                RecordMessageFragmentVM().apply {
                    style = AppContentManager.style
                    strings = LanguagesFeedRepo.strings
                    // A missing primary colour becomes an empty string before it is turned into a
                    // ThemeColor.
                    primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
                    player = PlayerHolder.controller
                }
            }
        }
    }
    private val binding by FragmentViewBindingProperty<FragmentRecordMessageBinding>()
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is tried first, then the host activity. If neither implements
        // Home2Listener, the listener stays null, only a debug line is logged, and later calls
        // through it do nothing.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        // With no listener the view model is started with a null playback target.
        viewModel.init(listener?.playbackTarget)
    }

    override fun bindViewModel(vm: RecordMessageFragmentVM) {
        // The layout reads the view model and observes lifecycle-aware data only while the view's
        // lifecycle is active.
        binding.setVariable(BR.viewModel, vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun shareContent(item: Email) {
        // Dropped when no listener was found.
        listener?.sendEmail(item)
    }
}
