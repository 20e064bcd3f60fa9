package com.renvolia.framework.lifecycle

import android.app.Activity

/** The app's close behaviour, run by AppLifecycleManager when its last activity goes. */
interface ColorRes {
    fun onCloseWithActivity(activity: Activity)
    fun onCloseWithoutActivity()
}
