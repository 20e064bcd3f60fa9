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
    constructor(uri: Uri) : this(arrayOf(uri.schemeSpecificPart))
}
