/*
 * Immutable ContentMetadata value holding a content id, optional display fields and extras, and
 * the URL of the downloaded file.
 */
package app.download2

import java.io.Serializable
import java.util.HashMap

import downloadcore.ContentMetadata

class DownloadMetadata(override val id: String,
                       override val title: String?,
                       override val description: String?,
                       override val thumbnailUri: String?,
                       override val extras: HashMap<String, Serializable>?,
                       override val uriForContent: String?,
                       downloadedFileUrl: String) : ContentMetadata {

    /**
     * The constructor argument downloadedFileUrl is exposed under the interface's downloadFileUrl
     * name.
     */
    override val downloadFileUrl: String = downloadedFileUrl

    override fun toString(): String {
        // Omits id and downloadFileUrl, so two different downloads can print the same text.
        return "DownloadMetadata(" +
                "title=$title, " +
                "description=$description, " +
                "thumbnailUri=$thumbnailUri, " +
                "extras=$extras, " +
                "uriForContent=$uriForContent)"
    }
}
