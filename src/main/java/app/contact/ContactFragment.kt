/*
 * Shows the contact entries of a feature page and turns each action its ContactsFragmentVM raises
 * into a call on a Home2Listener. The listener is found on attach, first as the parent fragment
 * and then as the activity. If neither implements it, that is only logged and every action becomes
 * a no-op. onViewCreated registers this fragment as the view model's view and loads items for the
 * listener's playback target, or for null without a listener.
 */
package app.contact

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentContactsBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM
import actions.DialAction
import actions.Email
import actions.TextMessage
import logging.Logger
import ui.home2.Home2Listener

/**
 * The CONTACT feature page: call, WhatsApp, SMS, email and record entries. Each action goes to the
 * parent fragment, or else the host activity.
 */
class ContactFragment : BaseFragment(R.layout.fragment_contacts), ContactsFragmentVM.ContactsView {

    private val viewModel by viewModels<ContactsFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentContactsBinding>()
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When both the parent fragment and the activity implement Home2Listener, the parent
        // fragment wins.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is registered before loadItems, so the view model already has this fragment to
        // call back once loading starts.
        viewModel.setViewCallbacks(this)
        viewModel.loadItems(listener?.playbackTarget)
    }

    /**
     * The binding is tied to the view's lifecycle, not the fragment's, so its observers stop when
     * the view is destroyed.
     */
    override fun bindViewModel(vm: ContactsFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun sendEmail(email: Email) {
        listener?.sendEmail(email)
    }

    override fun dial(dialAction: DialAction) {
        listener?.callNumber(dialAction)
    }

    /**
     * Adding a contact is carried out by writing an email to the given addresses.
     */
    override fun addContact(emailAddresses: Array<String>) {
        listener?.sendEmailToAddresses(emailAddresses)
    }

    override fun openWhatsApp(textMessage: TextMessage) {
        listener?.shareToWhatsApp(textMessage)
    }

    /**
     * The message travels with the number, so this goes to sendSmsWithText and not to sendSms.
     */
    override fun sendSms(dialAction: DialAction, message: String) {
        listener?.sendSmsWithText(dialAction, message)
    }
}
