package contact

/** One way to reach the station, shown as a cell of the contacts page. */
class Contact(val type: ContactType) {
    enum class ContactType { CALL, WHATSAPP, SMS, EMAIL, RECORD }
}
