package contact

import app.content.AppContentManager

/** The ways the current station can be reached, in the order the contacts page shows them. */
object ContactRepo {

    fun contacts(): List<Contact> = listOfNotNull(
        AppContentManager.telephone?.let { Contact(Contact.ContactType.CALL) },
        AppContentManager.getWhatsApp()?.let { Contact(Contact.ContactType.WHATSAPP) },
        AppContentManager.smsNumber?.let { Contact(Contact.ContactType.SMS) },
        AppContentManager.email?.let { Contact(Contact.ContactType.EMAIL) },
        Contact(Contact.ContactType.RECORD).takeIf { AppContentManager.getRecordAudioUrls().isNotEmpty() }
    )
}
