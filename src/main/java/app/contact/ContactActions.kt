package app.contact

import actions.DialAction
import actions.Email
import actions.TextMessage

/**
 * What a host does for the station's contact actions: calls, texts and emails.
 */
interface ContactActions {
    fun callNumber(telephone: DialAction)
    fun copyNumber(telephone: DialAction)
    fun sendSms(telephone: DialAction)
    fun sendSmsWithText(telephone: DialAction, message: String)
    fun sendEmail(email: Email)
    fun composeEmail(email: Email)
    fun sendEmailToAddresses(emailAddresses: Array<String>)
    fun shareToWhatsApp(whatsApp: TextMessage)
}
