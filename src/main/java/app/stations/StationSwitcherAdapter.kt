/*
 * Fills a grid with one text cell per contact, labelled by the contact's type, and sends the
 * tapped contact to the callback. Each holder stores the contact through the base holder before
 * setting its label. The click listener is set again on every bind, so a recycled cell reports its
 * current contact.
 */
package app.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.recycler.BaseRecyclerView
import app.ui.binding.StationSwitcherCallback
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import contact.Contact

/**
 * The contacts grid: one contact_item_grid_cell per contact. A tapped cell passes its contact to
 * the callback.
 */
class StationSwitcherAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val items: List<Contact>,
    private val callback: StationSwitcherCallback?
) : BaseRecyclerView.Adapter<StationSwitcherAdapter.Holder>() {

    interface Callback {
        fun onContactAction(item: Contact)
    }

    class Holder(parent: ViewGroup) : BaseRecyclerView.ViewHolder<Contact>(
        LayoutInflater.from(parent.context).inflate(R.layout.contact_item_grid_cell, parent, false)
    ) {
        /**
         * The when covers every contact type. A type whose string is null falls back to the enum
         * name, so an SMS contact with no options_menu_sms text shows "SMS".
         */
        override fun bind(vm: Contact) {
            super.bind(vm)
            val strings = LanguagesFeedRepo.strings
            (itemView as TextView).text = when (vm.type) {
                Contact.ContactType.CALL -> strings.options_menu_call_studio
                Contact.ContactType.WHATSAPP -> strings.options_menu_whatsapp
                Contact.ContactType.SMS -> strings.options_menu_sms
                Contact.ContactType.EMAIL -> strings.options_menu_email
                Contact.ContactType.RECORD -> strings.options_menu_record_message
            } ?: vm.type.name
        }
    }

    /**
     * Every cell uses the same layout, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = items[position]
        holder.bind(contact)
        // Captures this position's contact; with a null callback a tap does nothing.
        holder.itemView.setOnClickListener { callback?.onContactAction(contact) }
    }

    override fun getItemCount() = items.size
}
