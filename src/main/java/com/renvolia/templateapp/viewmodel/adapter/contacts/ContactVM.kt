/*
 * Holds the contact shown in one list row, together with its style and strings, and reports a tap
 * on that row to the listener through openContact.
 */
package com.renvolia.templateapp.viewmodel.adapter.contacts

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel
import contact.Contact

class ContactVM : BaseViewModel<ContactVM.Listener>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    var contact: Contact? = null
        private set

    interface Listener : BaseViewModel.ViewCallbacks<ContactVM> {
        fun onContactClicked(contact: Contact)
    }

    fun bind(contact: Contact) {
        this.contact = contact
    }

    fun openContact() {
        // Does nothing before bind, or when no listener is attached.
        contact?.let { viewCallbacks?.onContactClicked(it) }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
