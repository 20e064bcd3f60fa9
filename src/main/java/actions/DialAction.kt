package actions

import android.net.Uri

/**
 * A phone number to call or text, kept as a tel: (or sms:) uri.
 */
class DialAction(val uri: Uri) {
    constructor(number: String) : this(Uri.fromParts("tel", number, null))

    val number: String get() = uri.schemeSpecificPart
}
