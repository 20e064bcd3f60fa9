package app.core

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.download.DownloadConfig
import app.download.DownloadManager
import app.download.HttpDownloadProvider
import com.renvolia.framework.lifecycle.AppLifecycleManager

open class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Ensure that our lifecycle manager is attached to the application lifecycle
        val lifecycleManager = AppLifecycleManager
        // Registered for both process-wide foreground/background events and per-activity
        // callbacks.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleManager)
        registerActivityLifecycleCallbacks(lifecycleManager)
        // Episodes download into the app's own storage over HTTP.
        DownloadManager.init(this)
        DownloadManager.setConfig(DownloadConfig(lifecycleManager = null, downloadProvider = HttpDownloadProvider(), imageRequestFactory = null))
    }

}
