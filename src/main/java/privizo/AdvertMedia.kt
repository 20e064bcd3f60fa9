/*
 * Describes a media item by its Uri and MIME type string, both read-only.
 */
package privizo

import android.net.Uri

interface AdvertMedia {
    val uri: Uri
    val mimeType: String
}
