/*
 * Adds download status to the player view model by mirroring one content item's download progress,
 * active state and completed state as LiveData. setupDownloads must run first: it reads the
 * manager's current values, registers this object as a download listener and, for playable items,
 * runs the base player setup. After that, onDownloadEvent refreshes the LiveData from events that
 * concern the same item, and onCleared unregisters from the manager.
 */
package app.player.ui

import androidx.lifecycle.MutableLiveData
import permissions.PermissionStrings
import downloadcore.ContentId
import downloadcore.DownloadEvent
import downloadcore.DownloadListener
import app.download.DownloadManager
import downloadcore.DownloadRequest
import player.PlayerController
import player.PlayerService

open class DownloadPlayerViewModel : PlayerViewModel(), DownloadListener {

    // ==============================================================================================================================================================================
    //
    //      Properties
    //
    // ==============================================================================================================================================================================

    private var service: ContentId? = null
    /**
     * Built in setupDownloads from the item and the notification and permission texts.
     */
    private var notification: DownloadRequest? = null

    /**
     * Stays null until setupDownloads runs, so the null-safe calls below do nothing before then.
     */
    private var downloadManager: DownloadManager? = null

    /**
     * The progress value is copied as-is from the manager or the event request; no scaling happens
     * here.
     */
    val downloadProgress = MutableLiveData<Float>()
    val downloaded = MutableLiveData<Boolean>()
    private val downloading = MutableLiveData<Boolean>()

    // ==============================================================================================================================================================================
    //
    //      Init
    //
    // ==============================================================================================================================================================================

    fun setupDownloads(downloadNotificationTextPrefix: String = "", downloadPermissionRationalText: PermissionStrings = PermissionStrings("", "", ""),
                       service: ContentId, playlist: List<PlayerService>? = null, player: PlayerController, downloadManager: DownloadManager) {
        // The manager is stored before the listener is added, so onDownloadEvent can query it as
        // soon as events arrive.
        this.downloadManager = downloadManager
        downloaded.postValue(downloadManager.isDownloaded(service))
        downloadProgress.postValue(downloadManager.getDownloadProgress(service))
        downloading.postValue(downloadManager.isDownloading(service))
        // The notification text is the prefix, one space, then the item's download title.
        notification = DownloadRequest(downloadNotificationTextPrefix + " " + service.downloadTitle, downloadPermissionRationalText, service)
        this.service = service
        // Events received from here on update the LiveData through onDownloadEvent.
        downloadManager.addListener(this)
        // Only PlayerService items get a player binding, and the formatters already held are
        // passed back unchanged; other items track download state alone.
        if(service is PlayerService) initialize(service, playlist, player, liveTimeStringFormatter, odTimeStringFormatter)
    }

    // ==============================================================================================================================================================================
    //
    //      Lifecycle
    //
    // ==============================================================================================================================================================================

    override fun onCleared() {
        super.onCleared()
        // Unregisters so the manager no longer calls back into a cleared view model.
        this.downloadManager?.removeListener(this)
    }

    // ==============================================================================================================================================================================
    //
    //      Downloads
    //
    // ==============================================================================================================================================================================

    override fun onDownloadEvent(evt: DownloadEvent) {
        // Events are ignored until setupDownloads has set the item.
        service?.let { s ->
            if(evt.request.service == s) {
                downloadProgress.postValue(evt.request.progress)
                // The active flag is re-read from the manager rather than from the event.
                downloading.postValue(downloadManager?.isDownloading(s))
            }
            // Metadata updates are matched by metadata id, not by the request's item, and only
            // they refresh the completed flag.
            if(evt.type == DownloadEvent.EventType.META_DATA_UPDATED && downloadManager?.getMetadataId(s) == evt.metadata?.id) {
                downloaded.postValue(downloadManager?.isDownloaded(s))
            }
        }
    }

    // ==============================================================================================================================================================================
    //
    //      Utils
    //
    // ==============================================================================================================================================================================

    override fun isCurrentService(service: PlayerService?): Boolean {
        // A service also counts as current when the download manager treats it as matching the
        // player's current service.
        return super.isCurrentService(service) || (downloadManager?.isCurrent(service, player?.currentService) == true)
    }

}
