package app.di

import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.download.DownloadManager
import downloads.DownloadManagerContract
import lifecycle.AppLifecycleManager2
import player.PlayerService
import player.PlayerController

/**
 * Provider for core application services.
 */
object CoreServiceProvider {
    
    /**
     * Each getter returns a singleton object, so repeated calls give the same instance.
     */
    fun getLifecycleManager(): AppLifecycleManager2 = AppLifecycleManager
    
    fun getDownloadManager(): DownloadManagerContract = DownloadManager
    
    fun getPlayerService(): PlayerController = PlayerService
}
