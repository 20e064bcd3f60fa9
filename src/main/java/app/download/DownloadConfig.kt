/*
 * Bundles the settings a download manager is set up with. Only the storage type, the execution
 * type and the notification flag have defaults, so the lifecycle manager, the callbacks and the
 * image request factory must be passed explicitly, even as null.
 */
package app.download

import app.image.ImageRequestFactory
import lifecycle.AppLifecycleManager2
import downloadcore.BaseDownloadConfig
import downloadcore.BaseDownloadConfig.ExecutionType
import downloadcore.BaseDownloadConfig.StorageType
import downloadcore.DownloadCallbacks
import downloadcore.DownloadUrlTransformer

class DownloadConfig (

    val storageType: StorageType = StorageType.PRIVATE,
    val execution: ExecutionType = ExecutionType.PARALLEL,

    val lifecycleManager: AppLifecycleManager2?,

    val downloadProvider: DownloadCallbacks?,
    val imageRequestFactory: ImageRequestFactory?,
    val showNotificationInForeground: Boolean = false,
    val downloadURLTransformer: DownloadUrlTransformer? = null
): BaseDownloadConfig() {
    companion object {
        /**
         * Private storage and parallel execution, with no lifecycle manager, callbacks, factory or
         * URL transformer. Without a lifecycle manager, DownloadManager never dispatches
         * shared-storage requests made with an activity.
         */
        val default = DownloadConfig(

            storageType = StorageType.PRIVATE,
            execution = ExecutionType.PARALLEL,
            lifecycleManager = null,
            imageRequestFactory = null,
            showNotificationInForeground = false,
            downloadProvider = null,
            downloadURLTransformer = null
        )
    }
}
