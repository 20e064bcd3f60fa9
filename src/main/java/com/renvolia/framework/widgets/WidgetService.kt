/*
 * Bound service whose binder is the WidgetManager singleton, which is given this service when
 * bound. Start commands return START_NOT_STICKY, so the system won't recreate the service after
 * killing it.
 */
package com.renvolia.framework.widgets

import android.app.Service
import android.content.Intent
import android.os.IBinder
import logging.Logger
import widgets.WidgetManager

class WidgetService : Service(){
    override fun onBind(intent: Intent?): IBinder {
        Logger.debug(this, "onServiceBound()")
        return WidgetManager.apply {
            onServiceBound(this@WidgetService)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug(this, "onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        return Service.START_NOT_STICKY
    }

}
