/*
 * Bound service whose binder is the WearableManager singleton itself, which is given this service
 * when bound. Start commands are accepted but return START_NOT_STICKY, so the system won't
 * recreate the service after killing it.
 */
package com.renvolia.framework.wearable

import android.app.Service
import android.content.Intent
import android.os.IBinder
import logging.Logger
import wearable.WearableManager

class WearableService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        Logger.debug(this, "onServiceBound()")
        return WearableManager.apply {
            onServiceBound(this@WearableService)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug(this, "onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        return START_NOT_STICKY
    }

}
