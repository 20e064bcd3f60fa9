/*
 * Fragment view model that loads the contact entries, reports the contacts screen to the navigator
 * and turns a tapped entry into an action on the view. Each contact type takes its target from the
 * content manager: the phone number for calls, the WhatsApp value, the SMS number with its prefix,
 * the e-mail address, or the record audio URLs. The bound disposer is released in onCleared.
 */
package com.renvolia.templateapp.viewmodel.fragment.contacts

import app.content.AppContentManager
import contact.Contact
import contact.ContactRepo
import actions.DialAction
import actions.Email
import actions.TextMessage
import app.share.Navigator
import app.ui.binding.StationSwitcherCallback
import app.disposable.Disposable as Disposable2
import com.renvolia.templateapp.core.startup.Startup
import app.core.viewmodel.BaseViewModel

class ContactsFragmentVM : BaseViewModel<ContactsFragmentVM.ContactsView>() {

    var items: List<Contact>? = null
        private set

    fun loadItems(navigator: Navigator?) {
        items = ContactRepo.contacts()
        // The report carries the first CONTACT feature, or null when none exists. A null navigator
        // skips the report entirely.
        navigator?.onScreenOpened(
            Navigator.Page.CONTACTS,
            AppContentManager.getFeaturesByType(Startup.FeatureType.CONTACT).firstOrNull()
        )
        view?.onViewModelReady(this)
    }

    val itemListener = object : StationSwitcherCallback {
        override fun onBind(disposer: Disposable2) {
            disposable = disposer
        }

        override fun onContactAction(item: Contact) {
            // The call, WhatsApp, SMS and e-mail branches fire only when their source value is
            // non-null, so a missing value makes the tap do nothing. Types not listed are ignored
            // as well.
            when (item.type) {
                Contact.ContactType.CALL -> AppContentManager.telephone?.let { view?.dial(DialAction(it)) }
                Contact.ContactType.WHATSAPP -> AppContentManager.getWhatsApp()?.let {
                    view?.openWhatsApp(
                        TextMessage(
                            it
                        )
                    )
                }
                // When no SMS prefix is configured, an empty string is passed as the message.
                Contact.ContactType.SMS -> AppContentManager.smsNumber?.let {
                    view?.sendSms(
                        DialAction(it),
                        AppContentManager.getSmsPrefix() ?: ""
                    )
                }
                Contact.ContactType.EMAIL -> AppContentManager.email?.let { view?.sendEmail(Email(arrayOf(it))) }
                Contact.ContactType.RECORD -> view?.addContact(AppContentManager.getRecordAudioUrls())
                else -> {
                }
            }
        }
    }

    private var disposable: Disposable2? = null
    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

    interface ContactsView : BaseViewModel.ViewCallbacks<ContactsFragmentVM> {
        fun sendEmail(email: Email)
        fun dial(dialAction: DialAction)
        fun addContact(emailAddresses: Array<String>)
        fun openWhatsApp(textMessage: TextMessage)
        fun sendSms(dialAction: DialAction, message: String)
    }
}
