package com.renvolia.framework.download

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.download.DownloadManager

/**
 * Keeps the app alive while downloads run; tells the DownloadManager it has started.
 */
class DownloadService : Service() {

    override fun onCreate() {
        super.onCreate()
        DownloadManager.onServiceStarted(this)
    }

    override fun onBind(intent: Intent?): IBinder = Binder()
}
