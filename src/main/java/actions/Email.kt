package actions

import android.net.Uri

/**
 * An email to compose: its recipients, an optional subject and files to attach.
 */
class Email(
    val addresses: Array<String>,
    val subject: String? = null,
    val attachments: ArrayList<Uri> = arrayListOf()
) {
    /** From a mailto: uri. */
    constructor(uri: Uri) : this(
        arrayOf(Uri.decode(uri.encodedSchemeSpecificPart.substringBefore('?'))),
        mailtoField(uri, "subject")
    )

    companion object {
        /** Reads one query field, such as the subject, from a mailto: uri. */
        private fun mailtoField(uri: Uri, name: String): String? =
            uri.encodedSchemeSpecificPart.substringAfter('?', "")
                .split('&')
                .firstOrNull { Uri.decode(it.substringBefore('=')).equals(name, ignoreCase = true) }
                ?.let { Uri.decode(it.substringAfter('=', "")) }
    }
}
