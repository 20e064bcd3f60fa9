/*
 * Returns three singleton objects typed only by their interfaces: the lifecycle manager,
 * DownloadManager and PlayerHolder, so callers need not name the concrete objects.
 */
package app.di

import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.download.DownloadManager
import downloadcore.BaseDownloadManager
import lifecycle.AppLifecycleManager2
import player.PlayerController
import player.PlayerHolder

/**
 * Provider for core application services.
 */
object CoreServiceProvider {
    
    fun getLifecycleManager(): AppLifecycleManager2 = AppLifecycleManager
    
    fun getDownloadManager(): BaseDownloadManager<*> = DownloadManager
    
    fun getPlayerService(): PlayerController = PlayerHolder
}
